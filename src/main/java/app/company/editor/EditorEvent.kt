/*
 * Events that the company editor emits: value events for each field, carrying its text or logo
 * uri, two error events with a showError flag, and a NoOpEvent with no payload. The sealed base
 * lets a when over these events be exhaustive.
 */
package app.company.editor

import android.net.Uri
import app.rx.events.UiEvent

sealed class EditorEvent : UiEvent() {
    class NoOpEvent : EditorEvent()
    class AddressEvent(val address: String): EditorEvent()
    class EmailEvent(val email: String) : EditorEvent()
    class LogoEvent(val logo: Uri?) : EditorEvent()
    class MobileEvent(val mobile: String) : EditorEvent()
    class NameErrorEvent(val showError: Boolean) : EditorEvent()
    class EmailErrorEvent(val showError: Boolean) : EditorEvent()
    class NameEvent(val name: String) : EditorEvent()
    class NotesEvent(val notes: String?) : EditorEvent()
    class PhoneEvent(val phone: String) : EditorEvent()
    class TermsEvent(val terms: String?) : EditorEvent()
    class WebsiteEvent(val website: String) : EditorEvent()
}
