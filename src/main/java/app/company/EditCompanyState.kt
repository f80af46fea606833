/*
 * Defines the closed set of events the company editing screen sends. Plain objects are one-off
 * signals, and classes carry data such as a toggle's two flags, a picked logo uri, or a selected
 * file with its image type.
 */
package app.company

import android.net.Uri
import app.repository.ImageStore

/**
 * Because the class is sealed, a when over it can cover every case without an else branch.
 */
sealed class EditCompanyState {
    /** The state itself, as its senders name it. */
    val instance get() = this

    object Dismissed : EditCompanyState()
    class ToggleState(val enabled: Boolean, val visible: Boolean) : EditCompanyState()
    object BusinessNameChanged : EditCompanyState()
    object OwnerNameChanged : EditCompanyState()
    /**
     * The uri is nullable, so receivers must accept a LogoPicked that has no uri.
     */
    class LogoPicked(val uri: Uri?) : EditCompanyState()
    object EmailChanged : EditCompanyState()
    object PhoneChanged : EditCompanyState()
    object TermsChanged: EditCompanyState()
    object Loading : EditCompanyState()
    object Back : EditCompanyState()
    object Saved : EditCompanyState()
    object Navigate : EditCompanyState()
    class FileSelected(val uri: Uri, val type: ImageStore.ImageType) : EditCompanyState()
    object Cancelled : EditCompanyState()
    object Confirmed : EditCompanyState()
}
