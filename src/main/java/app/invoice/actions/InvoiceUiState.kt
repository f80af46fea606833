/*
 * Defines the closed set of UI events that the invoice editor emits: formatted texts, flag states,
 * button permissions, share and file-open requests, loaded items and result codes. Because the
 * class is sealed, a when over it can be exhaustive, and each subclass only carries plain data.
 */
package app.invoice.actions

import android.net.Uri
import app.rx.events.UiEvent
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.PaymentOption

import saldo.utils.entities.Currency

sealed class InvoiceUiState : UiEvent() {
    class ClientSelected(val client: String?) : InvoiceUiState()
    class TitleText(val title: String?) : InvoiceUiState()
    class NavigateToUrl(val url: String?) : InvoiceUiState()
    class CopyText(val text: String?) : InvoiceUiState()
    /**
     * Text events with a non-null formattedValue always carry a string, whereas client, title,
     * url, copy and discount texts may be null.
     */
    class SubtotalText(val formattedValue: String) : InvoiceUiState()
    class DiscountText(val discount: String?) : InvoiceUiState()
    class TaxText(val formattedValue: String) : InvoiceUiState()
    class TotalText(val formattedValue: String) : InvoiceUiState()
    class AmountText(val formattedValue: String) : InvoiceUiState()
    class PaidText(val formattedValue: String) : InvoiceUiState()
    class BalanceText(val formattedValue: String) : InvoiceUiState()
    class ShippingText(val formattedValue: String) : InvoiceUiState()
    /** The account's payment options, loaded for a new document. */
    class PaymentOptions(val options: List<PaymentOption>) : InvoiceUiState()
    class DueText(val formattedValue: String) : InvoiceUiState()
    /**
     * These three message kinds differ only by type, so an observer can show each one in its own
     * way.
     */
    class ToastMessage(val text: String) : InvoiceUiState()

    class SnackbarMessage(val text: String) : InvoiceUiState()

    class ErrorMessage(val text: String) : InvoiceUiState()

    /**
     * These events hold a single Boolean and do not record which view it applies to, so the
     * observer must know the target from context.
     */
    class ProgressVisible(val visible: Boolean) : InvoiceUiState()
    class VisibleState(val visible: Boolean) : InvoiceUiState()
    class EnabledState(val enabled: Boolean) : InvoiceUiState()
    class ActiveState(val active: Boolean) : InvoiceUiState()
    /**
     * Seven independent flags, one per action; nothing in this class ties them to each other.
     */
    class ButtonsState(
        val canEdit: Boolean,
        val canDelete: Boolean,
        val canShare: Boolean,
        val canSend: Boolean,
        val canPay: Boolean,
        val canClose: Boolean,
        val canCopy: Boolean
    ) : InvoiceUiState()
    /**
     * canShare travels with the payload, and subject, text and uri may each be null.
     */
    class ShareIntent(
        val canShare: Boolean,
        val subject: String?,
        val text: String?,
        val uri: Uri?
    ) : InvoiceUiState()
    class OpenFile(val uri: Uri?) : InvoiceUiState()
    /**
     * Items together with the currency and tax-included flag needed to show them.
     */
    class ItemsLoaded(
        val items: List<DocumentItem>,
        val currency: Currency,
        val taxIncluded: Boolean
    ) : InvoiceUiState()
    /**
     * flags is a bare Int and disabledIds a list of ids; their meaning is fixed by whoever builds
     * and reads the event.
     */
    class DisabledItems(
        val flags: Int,
        val disabledIds: List<Int>
    ) : InvoiceUiState()
    class ResultCode(val code: Int) : InvoiceUiState()
    /**
     * A generic label and value pair whose extra has a type T chosen at each use and may be null.
     */
    class LabeledValue<T>(
        val label: String?,
        val value: String?,
        val extra: T?
    ) : InvoiceUiState()
}
