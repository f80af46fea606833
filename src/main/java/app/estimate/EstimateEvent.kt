/*
 * Sealed set of events for the estimate editor: loading, field changes, dialogs, sharing and
 * navigation. The view model posts them through its actions value. Subtypes declared as object
 * carry no data and exist once. Subtypes declared as class can have many instances, and since none
 * is a data class, two instances compare equal only when they are the same reference. The
 * companion adds shortcut members that build some of these events.
 */
package app.estimate

import android.net.Uri
import app.repository.ImageStore
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Shipping
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import org.joda.time.DateTime
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

sealed class EstimateEvent {

    /**
     * With no argument this means loading is off.
     */
    class LoadingChanged(val enabled: Boolean = false) : EstimateEvent()

    class DiscountChanged(val discount: Discount?, val subtotal: Money, val currency: Currency) : EstimateEvent()

    class TaxRemoved(val tax: Tax?, val taxType: TaxType, val enabled: Boolean) : EstimateEvent()

    object Done : EstimateEvent()

    object Refresh : EstimateEvent()

    class ClientChanged(val client: DocumentClient?, val replace: Boolean = false) : EstimateEvent()

    class ItemChanged(val docId: String, val item: DocumentItem?, val index: Int?, val currency: Currency, val taxType: TaxType, val enabled: Boolean, val tax: Tax?) : EstimateEvent()

    class TaxChanged(
        val docId: String,
        val currency: Currency,
        val taxType: TaxType,
        val inclusive: Boolean,
        val tax: Tax?,
    ) : EstimateEvent()

    object SaveDraft : EstimateEvent()

    class DateChanged(val date: DateTime) : EstimateEvent()

    class FileAttached(val uri: Uri, val type: ImageStore.ImageType) : EstimateEvent()

    class ShippingChanged(val shipping: Shipping?, val currency: Currency) : EstimateEvent()

    /**
     * This is the event that the Loading factory and SyncResultHandler post. It is separate from
     * LoadingChanged, so a receiver has to handle both to track loading.
     */
    @Deprecated("move Loading to view state")
    class LoadingState(val loading: Boolean) : EstimateEvent()

    object Reset : EstimateEvent()

    class CompanyChanged(val company: DocumentCompany?) : EstimateEvent()

    class InvoiceLoaded(val invoice: Invoice) : EstimateEvent()

    /**
     * invoiceId is a plain constructor parameter, not a property, so receivers can read only
     * photos.
     */
    class PhotosChanged(val photos: List<String>, invoiceId: String) : EstimateEvent()

    object Submit : EstimateEvent()

    class PreviewReady(val html: String) : EstimateEvent()

    class ShareLink(val number: String, val amount: String, val link: String, val buttonText: String?) : EstimateEvent()

    class InvoiceSelected(val invoiceId: String) : EstimateEvent()

    object Close : EstimateEvent()

    class NoteChanged(val note: String? = null) : EstimateEvent()

    object Share : EstimateEvent()

    object Discard : EstimateEvent()

    object Cancel : EstimateEvent()

    class ValueChanged(val value: String?, val isValueLocked: Boolean) : EstimateEvent()

    object Clear : EstimateEvent()

    object Open : EstimateEvent()

    /**
     * Declared as a class rather than an object, so each Retry is a distinct instance.
     */
    class Retry : EstimateEvent()

    class ShowInfo(val iconRes: Int, val titleRes: Int, val text: String, val buttonText: String) : EstimateEvent()

    /**
     * The action lambda travels inside the event and is kept as the given reference.
     */
    class ShowAction(val iconRes: Int, val titleRes: Int, val text: String, val buttonText: String, val action: () -> Unit) : EstimateEvent()

    companion object {
        /** A new [Retry] each time, as the client loader and save confirmation send it. */
        val Retry: EstimateEvent get() = Retry()

        /** Sent once an estimate is saved from the save action: the screen closes. */
        val EstimateSaved: EstimateEvent get() = LoadingChanged(false)

        /** The loading overlay on or off. */
        fun Loading(loading: Boolean): EstimateEvent = LoadingState(loading)
    }
}
