/*
 * Declares the closed set of events the company form emits: field edits, logo and signature picks,
 * auto-save and visibility toggles, back presses, and button text with its enabled flag. Only the
 * logo, signature, tax id and tax number payloads are nullable.
 */
package app.company

import android.net.Uri
import app.rx.events.UiEvent

/**
 * Because the class is sealed, a when over these events can cover every case without an else
 * branch.
 */
sealed class CompanyFormEvent : UiEvent() {

    class LogoPicked(val logoUri:Uri?):CompanyFormEvent()
    class NameChanged(val name:String):CompanyFormEvent()
    class TaxIdChanged(val taxId:String?):CompanyFormEvent()
    class PhoneChanged(val phone:String):CompanyFormEvent()
    class AddressChanged(val address:String):CompanyFormEvent()
    class MobileChanged(val mobile:String):CompanyFormEvent()
    class EmailChanged(val email:String):CompanyFormEvent()
    class WebsiteChanged(val website:String):CompanyFormEvent()
    class SignaturePicked(val signatureUri:Uri?):CompanyFormEvent()
    class TaxNumberChanged(val taxNumber:String?):CompanyFormEvent()
    class AutoSaveChanged(val autoSave:Boolean):CompanyFormEvent()
    class VisibilityChanged(val visible:Boolean):CompanyFormEvent()
    class BackPressed:CompanyFormEvent()
    class ButtonChanged(val buttonText:String, val enabled:Boolean):CompanyFormEvent()
}
