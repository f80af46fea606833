/*
 * Wraps exactly one dependency, chosen by the constructor, together with a kind code. Each method
 * casts that dependency to the type it needs: an ImageStore for logos, an estimate or invoice
 * repository for clients, a FixedDateProvider for the sale window and a Context for error texts.
 * Calling a method on an instance built with another dependency throws ClassCastException. Only
 * syncClient reads the kind code.
 */
package app.sync

import android.content.Context
import android.graphics.Bitmap
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.SyncError
import com.mivotor.invoices.data.entities.SyncErrorEvent
import java.io.Serializable
import io.reactivex.Single
import org.joda.time.LocalDateTime
import app.repository.AppSettings
import app.repository.EstimateRepository
import app.repository.ImageStore
import app.repository.InvoiceRepository
import app.repository.PaymentOptionRepository
import saldo.invoice.app.R
import time.FixedDateProvider

class SyncOperations {

    // Tells which dependency this instance was built with; the methods cast it accordingly
    @JvmField
    val kind: Int

    /**
     * Being a var, it can be swapped after construction, but kind is not updated to match.
     */
    @JvmField
    var dependency: Any

    constructor(context: Context) {
        kind = 4
        dependency = context
    }

    constructor(accountRepository: AppSettings) {
        kind = 7
        dependency = accountRepository
    }

    constructor(getBlackFridayEndDay: FixedDateProvider) {
        kind = 10
        dependency = getBlackFridayEndDay
    }

    constructor(estimatesRepository: EstimateRepository) {
        kind = 5
        dependency = estimatesRepository
    }

    constructor(imagesRepository: ImageStore) {
        kind = 6
        dependency = imagesRepository
    }

    constructor(invoicesRepository: InvoiceRepository) {
        kind = 8
        dependency = invoicesRepository
    }

    constructor(paymentOptionsRepository: PaymentOptionRepository) {
        kind = 9
        dependency = paymentOptionsRepository
    }

    /**
     * Returns an error Single with "Wrong logo" both for a null bitmap and when saveImage returns
     * null.
     */
    fun validateLogo(bm: Bitmap?): Single<out Serializable> {
        if (bm != null) {
            val single = (dependency as ImageStore).saveImage(bm, ImageStore.ImageType.LOGO)
            if (single != null) {
                return single
            }
        }
        return Single.error(Throwable("Wrong logo"))
    }

    /**
     * Kind 5 saves through the estimate repository. Any other kind casts to InvoiceRepository, so
     * that cast holds only for an instance built with one.
     */
    fun syncClient(client: Client): Single<*> {
        return when (kind) {
            5 -> (dependency as EstimateRepository).saveEstimateClient(client)
            else -> (dependency as InvoiceRepository).saveInvoiceClient(client)
        }
    }

    /**
     * The end is the provider's date plus 24 hours, compared with the current local date-time. If
     * the date is 00:00 on some day, the result turns true just after 00:00 on the next day;
     * isAfter is strict, so the exact end moment still gives false.
     */
    fun isBlackFridayOver(): Boolean {
        val needBlackFridayEndDate = (dependency as FixedDateProvider).getDefaultDate().plusHours(24)
        return LocalDateTime().isAfter(needBlackFridayEndDate)
    }

    /**
     * A null input gives null. The offline and API version codes are checked first, whatever the
     * payload.
     */
    fun toSyncErrorEvent(syncError: SyncError<*>?): SyncErrorEvent<*>? {
        var errorEvent: SyncErrorEvent<*>? = null

        if (syncError != null) {
            if (syncError.error == "offline") {
                errorEvent = SyncErrorEvent<Any>((dependency as Context).getString(R.string.text_you_are_offline),
                        (dependency as Context).getString(R.string.text_check_internet_connection),
                        SyncErrorEvent.Action.SETTINGS)
            } else if (syncError.error == "unsupported_api_version") {
                // Action GOOGLE_PLAY goes with the update message, while the offline case above
                // uses SETTINGS.
                errorEvent = SyncErrorEvent<Any>((dependency as Context).getString(R.string.text_app_version_is_out_of_date),
                        (dependency as Context).getString(R.string.text_update_the_app_to_latest_version),
                        SyncErrorEvent.Action.GOOGLE_PLAY)
            } else if (syncError.payload is Invoice) {
                // Among invoice errors, only a duplicate document number maps to an event; any
                // other code leaves the result null.
                when (syncError.error) {
                    "sync_doc_number_already_exists" -> errorEvent = SyncErrorEvent((dependency as Context).getString(R.string.text_invoice_not_synced),
                            (dependency as Context).getString(R.string.text_duplicate_invoice_number),
                            SyncErrorEvent.Action.INVOICE,
                            syncError.payload)
                }
            } else if (syncError.payload is Estimate) {
                // Same mapping as for invoices, with the estimate texts and action.
                when (syncError.error) {
                    "sync_doc_number_already_exists" -> errorEvent = SyncErrorEvent((dependency as Context).getString(R.string.text_estimate_not_synced),
                            (dependency as Context).getString(R.string.text_duplicate_estimate_number),
                            SyncErrorEvent.Action.ESTIMATE,
                            syncError.payload)
                }
            }
        }

        // Null whenever no branch matched, including a payload that is neither Invoice nor
        // Estimate.
        return errorEvent
    }
}
