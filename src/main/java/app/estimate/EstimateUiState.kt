/*
 * Defines the closed set of messages the estimate editor sends to its screen, each a UiEvent
 * subclass carrying one piece of data. Most are plain holders for changed text, formatted amounts,
 * visibility flags, loading and error switches, picked images and payment options. Because the
 * class is sealed, a when over it can cover every case without an else branch. The companion adds
 * factory functions that build some of these cases under other names, so callers get back the
 * EstimateUiState base type rather than the nested class.
 */
package app.estimate

import android.net.Uri
import app.rx.events.UiEvent
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.PaymentOption

import saldo.utils.entities.Currency

sealed class EstimateUiState : UiEvent() {

    /**
     * Generic carrier for a value with an optional key and label; T is fixed per instance, so a
     * receiver must know or check which type it is getting.
     */
    class KeyedValueEvent<T>(val key: String?, val label: String?, val value: T) : EstimateUiState()
    class ShowMessageEvent(val text: String) : EstimateUiState()
    class ShowErrorEvent(val text: String) : EstimateUiState()
    class NoteChangedEvent(val note: String?) : EstimateUiState()
    class DescriptionChangedEvent(val description: String?) : EstimateUiState()
    class PaymentTermsChangedEvent(val paymentTerms: String?) : EstimateUiState()
    /**
     * Shipping is an Int here, while ShippingValue below carries it as an already formatted
     * String.
     */
    class ShippingChangedEvent(val shipping: Int) : EstimateUiState()
    class SignatureSetEvent(val signature: String?) : EstimateUiState()
    class ShareRequestedEvent(val withImage: Boolean, val subject: String?, val body: String?, val imageUri: Uri?) : EstimateUiState()
    class ImagePickedEvent(val uri: Uri?) : EstimateUiState()
    class ClientNameChangedEvent(val clientName: String?) : EstimateUiState()
    class DueDateChangedEvent(val dueDate: String?) : EstimateUiState()
    class ReferenceChangedEvent(val reference: String?) : EstimateUiState()
    class TermsChangedEvent(val terms: String?) : EstimateUiState()
    class CurrencyChangedEvent(val currencyCode: String?) : EstimateUiState()
    /**
     * Holds a position in the item list together with a list of ids for that position.
     */
    class ItemsDisabledEvent(val position: Int, val disabledIds: List<Int>): EstimateUiState()
    /**
     * Sends the items together with the currency and the tax-inclusive flag, so one event carries
     * everything needed to show them.
     */
    class ItemsLoadedEvent(val items: List<DocumentItem>, val currency: Currency, val taxInclusive: Boolean): EstimateUiState()
    class TitleChangedEvent(val title: String?): EstimateUiState()
    /**
     * Seven independent flags, one for each optional section of the form.
     */
    class FieldVisibilityEvent(val showTitle: Boolean,
                               val showDate: Boolean,
                               val showNote: Boolean,
                               val showSignature: Boolean,
                               val showDiscount: Boolean,
                               val showTax: Boolean,
                               val showShipping: Boolean): EstimateUiState()

    class ProgressChangedEvent(val showProgress: Boolean): EstimateUiState()

    class LoadingChangedEvent(val loading: Boolean): EstimateUiState()

    class ErrorChangedEvent(val hasError: Boolean): EstimateUiState()

    /** Enables the action bar and save button: save, send, share, make invoice, and the more-actions rows. */
    class ButtonsVisibilityState(
        val showSave: Boolean,
        val removeClicked: Boolean,
        val sendEnabled: Boolean,
        val shareEnabled: Boolean,
        val makeInvoiceEnabled: Boolean,
        val deleteClicked: Boolean,
        val duplicateClicked: Boolean
    ) : EstimateUiState()
    /**
     * From here to TaxText every value is already a formatted String, so the receiver only has to
     * display it.
     */
    class InvoiceNumber(val value: String) : EstimateUiState()
    class Dates(val dates: String) : EstimateUiState()
    class Subtotal(val value: String) : EstimateUiState()
    class Total(val value: String) : EstimateUiState()
    class DiscountValue(val value: String) : EstimateUiState()
    class TaxValue(val value: String) : EstimateUiState()
    class ShippingValue(val value: String) : EstimateUiState()
    class DiscountText(val text: String) : EstimateUiState()
    class TaxText(val text: String) : EstimateUiState()
    /**
     * Unlike SignatureSetEvent, which holds a String, this holds a Uri that may be null.
     */
    class Signature(val signature: Uri?) : EstimateUiState()
    class PaymentInstructions(val text: String?) : EstimateUiState()
    class PhotosCount(val count: Int) : EstimateUiState()
    /** The account's payment options, loaded for a new estimate. */
    class PaymentOptions(val options: List<PaymentOption>) : EstimateUiState()

    /**
     * These factories share names with the nested classes, but each one returns the sealed base
     * type.
     */
    companion object {
        /** The screen title, as the update handler sends it. */
        fun TitleState(title: String?): EstimateUiState = TitleChangedEvent(title)

        /** The estimate's note, as the update handler sends it. */
        fun NoteState(note: String?): EstimateUiState = NoteChangedEvent(note)

        /** The button flags under the names the save action passes, in the same order. */
        fun ButtonsVisibilityState(convert: Boolean, invoice: Boolean, saveDraft: Boolean, saveClose: Boolean,
                                   sendLink: Boolean, download: Boolean, share: Boolean): EstimateUiState =
            EstimateUiState.ButtonsVisibilityState(showSave = convert, removeClicked = invoice, sendEnabled = saveDraft,
                shareEnabled = saveClose, makeInvoiceEnabled = sendLink, deleteClicked = download, duplicateClicked = share)
    }

}
