package app.sync4

import app.login.AuthStateChecker
import app.sync2.SyncStatusProvider
import com.google.firebase.perf.FirebasePerformance
import com.mivotor.invoices.data.entities.auth.AuthState
import gf.Logger
import ob.n_2

/**
 * Uploads local changes in a fixed order: items, clients, payment options, companies, estimates,
 * invoices.
 */
class FullSyncUploader(
    var uploadItems: ItemsUploader,
    var uploadClients: ClientsSync,
    var uploadPaymentOptions: PaymentOptionsSyncUseCase,
    var uploadCompanies: CompanySyncUseCases,
    var uploadEstimates: EstimateSyncUseCases,
    var uploadInvoices: InvoicesUploader,
    val appConstantsStorage: SyncStatusProvider,
    val checkAuthorization: AuthStateChecker
) {
    /**
     * Unauthorized users get true, so a skipped upload is reported as success, not failure.
     */
    fun uploadData(): n_2<Boolean> {
        Logger.d("FullSync. UploadData started.")
        return checkAuthorization
            .checkAuthState()
            .e(AuthorizedFilter)
            .c { canSyncData ->
                if (canSyncData) {
                    val trace = FirebasePerformance.getInstance().newTrace("sync_upload_data")
                    trace.start()
                    // Captured by the chained lambdas. Each step ANDs in the previous result, so
                    // one false makes the result false while later uploads still run.
                    var success = true

                    // Every step records whether the previous upload succeeded
                    bc.f_2(FullSyncUploadTask(this))
                        .c { uploadItems.uploadItems() }
                        .c {
                            success = success && it
                            uploadClients.uploadClients()
                        }
                        .c {
                            success = success && it
                            bc.f_2(PaymentOptionsUploadTask(uploadPaymentOptions))
                        }
                        .c {
                            success = success && it
                            bc.f_2(CompaniesUploadTask(uploadCompanies))
                        }
                        .c {
                            success = success && it
                            bc.f_2(EstimatesUploadTask(uploadEstimates))
                        }
                        .c {
                            success = success && it
                            bc.f_2(InvoicesUploadTask(uploadInvoices))
                        }
                        .e {
                            success = success && it
                            success
                        }
                        .e {
                            // The combined result passes through unchanged after the trace is
                            // stopped and the upload is marked finished.
                            trace.stop()
                            appConstantsStorage.syncUseCase.markUploadFinished()
                            it
                        }
                } else {
                    Logger.d("FullSync. UploadData. User unauthorized. Skip.")
                    n_2.d(true)
                }
            }
    }

    /**
     * Only AUTHORIZED and NEW_USER allow syncing; every other state skips the upload.
     */
    object AuthorizedFilter : sb.f_2<AuthState, Boolean> {
        override fun apply(authState: AuthState): Boolean {
            Logger.d("FullSync. UploadData. authState = $authState")
            return authState == AuthState.AUTHORIZED || authState == AuthState.NEW_USER
        }

    }

}
