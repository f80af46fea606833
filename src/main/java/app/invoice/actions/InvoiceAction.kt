/*
 * Defines the closed set of one-off commands the invoice editor hands to its screen;
 * PaymentInstructionsSelected, for one, posts them through the owner's events. Actions without
 * data are singletons, with a private constructor and a lazily built companion instance, so
 * handlers can match them with `is` or by reference. Actions with data are plain classes, not data
 * classes, so two with equal fields are not equal and get no generated copy or toString. Because
 * the base is sealed, an exhaustive `when` over it must gain a branch whenever a subtype is added.
 */
package app.invoice.actions

import android.net.Uri
import app.repository.ImageStore
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.Invoice

import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.data.entities.Shipping
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import org.joda.time.DateTime
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

sealed class InvoiceAction {
    /**
     * No caller can construct this, so the companion's instance is the only ClearInvoiceDraft that
     * exists; every other no-data action below repeats the same pattern.
     */
    class ClearInvoiceDraft private constructor() : InvoiceAction() {
        companion object {
            /**
             * Built on first read of instance; lazy's default synchronized mode makes concurrent
             * first reads share the same object.
             */
            val instance by lazy { ClearInvoiceDraft() }
        }
    }

    class SaveInvoiceDraft private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { SaveInvoiceDraft() }
        }
    }

    class DuplicateInvoice private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { DuplicateInvoice() }
        }
    }

    /**
     * A new document was refused by the free-tier gate; the screen opens the paywall.
     */
    class ShowPaywall private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { ShowPaywall() }
        }
    }

    /**
     * Carries only the id, not the invoice itself.
     */
    class OpenInvoice(val invoiceId: String) : InvoiceAction()

    class ShareInvoice private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { ShareInvoice() }
        }
    }

    class SendInvoiceReminder private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { SendInvoiceReminder() }
        }
    }

    /**
     * client may be null, and includeCopy is false unless the caller sets it.
     */
    class SendInvoiceToClient(val client: DocumentClient?, val includeCopy: Boolean = false) : InvoiceAction()
    /**
     * Only tax is nullable; the currency, tax type and inclusion flag are always supplied.
     */
    class ApplyTaxSettings(val documentId: String, val currency: Currency, val taxType: TaxType, val taxIncluded: Boolean, val tax: Tax?) : InvoiceAction()
    /**
     * item and quantity may each be null, so a handler must cope with either missing; taxApplied
     * stands where ApplyTaxSettings has taxIncluded.
     */
    class ChangeDocumentItem(val documentId: String, val item: DocumentItem?, val quantity: Int?, val currency: Currency, val taxType: TaxType, val taxApplied: Boolean, val tax: Tax?) : InvoiceAction()
    /**
     * Built with no argument, this carries enabled = false.
     */
    class ToggleInvoiceFlag(val enabled: Boolean = false) : InvoiceAction()

    class ShowPaymentDialog private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { ShowPaymentDialog() }
        }
    }

    class RefreshInvoice private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { RefreshInvoice() }
        }
    }

    class ExportInvoicePdf private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { ExportInvoicePdf() }
        }
    }

    class SaveInvoiceAsTemplate private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { SaveInvoiceAsTemplate() }
        }
    }

    /**
     * Pairs the file's Uri with the ImageStore.ImageType it is stored as.
     */
    class AttachFile(val uri: Uri, val fileType: ImageStore.ImageType) : InvoiceAction()
    /**
     * PaymentInstructionsSelected passes the invoice's paymentInstructions straight in, and the
     * default is null, so handlers must accept null text.
     */
    class SetPaymentInstructions(val instructions: String? = null) : InvoiceAction()

    class OpenPaymentOptions private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { OpenPaymentOptions() }
        }
    }

    class SetInvoiceDate(val date: DateTime) : InvoiceAction()
    class SetDueType(val dueType: DueType) : InvoiceAction()
    class SetDueDate(val date: DateTime) : InvoiceAction()
    /**
     * The subtotal and currency travel with the discount, so a handler has the amount to apply it
     * to without another lookup; only the discount may be null.
     */
    class ApplyDiscount(val discount: Discount?, val subtotal: Money, val currency: Currency) : InvoiceAction()
    class SetTax(val tax: Tax?, val taxType: TaxType, val taxIncluded: Boolean) : InvoiceAction()
    class SetShipping(val shipping: Shipping?, val currency: Currency) : InvoiceAction()
    class SetCompanyDetails(val company: DocumentCompany?) : InvoiceAction()
    class SetPhotos(val photos: List<String>, invoiceId: String) : InvoiceAction()
    class RecordPayment(val payment: Payment, currency: Currency, val amount: Money?) : InvoiceAction()
    class SetCurrency(val currency: Currency) : InvoiceAction()
    class SetItemNote(val note: String?, val printable: Boolean) : InvoiceAction()

    class OpenInvoicePreview private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { OpenInvoicePreview() }
        }
    }

    class ShowHtmlPreview(val html: String) : InvoiceAction()
    /**
     * Icon and title arrive as Int ids, while the body text and button label are already-built
     * strings.
     */
    class ShowMessage(val iconRes: Int, val titleRes: Int, val text: String, val buttonText: String) : InvoiceAction()
    /**
     * Same fields as ShowMessage plus a callback for the screen to run; the lambda is held by
     * reference, so whatever it captures lives as long as this action does.
     */
    class ShowActionMessage(val iconRes: Int, val titleRes: Int, val text: String, val buttonText: String, val action: () -> Unit) : InvoiceAction()
    /**
     * Every field except note is a preformatted String, so all formatting happens before the
     * action is posted.
     */
    class ShowPaymentConfirmation(val number: String, val amount: String, val date: String, val link: String, val note: String?) : InvoiceAction()
    class SetInvoiceLocked(val locked: Boolean) : InvoiceAction()

    class ResetPayments private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { ResetPayments() }
        }
    }

    class ShowInvoiceList private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { ShowInvoiceList() }
        }
    }

    /**
     * Stripe is set up on the account but not finished; the screen shows the connected-state page.
     */
    class ShowStripeSetup private constructor() : InvoiceAction() {
        companion object {
            val instance by lazy { ShowStripeSetup() }
        }
    }

    /**
     * The invoice was sent and saved; carries it for the check that follows.
     */
    class CheckForPresentedInstructions(val invoice: Invoice) : InvoiceAction()
}
