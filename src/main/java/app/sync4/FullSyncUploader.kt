/*
 * Runs the upload half of a full sync. After an auth check it runs an initial task, then uploads
 * items, clients, payment options, companies, estimates and invoices in that order, all inside one
 * performance trace. The stages are chained with flatMap, so each one starts only after the
 * previous one emits, and an error in any stage skips the rest. A captured flag folds in the
 * Boolean results, so the final value is true only when each folded stage returned true.
 */
package app.sync4

import app.login.AuthStateChecker
import app.sync2.SyncStatusProvider
import com.google.firebase.perf.FirebasePerformance
import com.mivotor.invoices.data.entities.auth.AuthState
import logging.Logger
import io.reactivex.Single
import io.reactivex.functions.Function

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
    fun uploadData(): Single<Boolean> {
        Logger.d("FullSync. UploadData started.")
        return checkAuthorization
            .checkAuthState()
            .map(AuthorizedFilter)
            .flatMap { canSyncData ->
                if (canSyncData) {
                    val trace = FirebasePerformance.getInstance().newTrace("sync_upload_data")
                    trace.start()
                    // Created anew for each auth emission, so results from an earlier run never
                    // carry over.
                    var success = true

                    // Every step records whether the previous upload succeeded
                    Single.fromCallable(FullSyncUploadTask(this))
                        .flatMap { uploadItems.uploadItems() }
                        .flatMap {
                            // The first value folded in is the one from uploadItems. The result of
                            // FullSyncUploadTask is not counted.
                            success = success && it
                            uploadClients.uploadClients()
                        }
                        .flatMap {
                            success = success && it
                            Single.fromCallable(PaymentOptionsUploadTask(uploadPaymentOptions))
                        }
                        .flatMap {
                            success = success && it
                            Single.fromCallable(CompanyUploadTask(uploadCompanies))
                        }
                        .flatMap {
                            success = success && it
                            Single.fromCallable(EstimatesUploadTask(uploadEstimates))
                        }
                        .flatMap {
                            success = success && it
                            Single.fromCallable(InvoicesUploadTask(uploadInvoices))
                        }
                        .map {
                            // Example: if clients returns false and every other stage returns
                            // true, success ends as false.
                            success = success && it
                            success
                        }
                        .map {
                            // The same finishing work runs here on success and in doOnError on
                            // failure, so the trace stops and the upload is marked finished either
                            // way.
                            trace.stop()
                            appConstantsStorage.syncUseCase.markUploadFinished()
                            it
                        }
                        .doOnError {
                            trace.stop()
                            appConstantsStorage.syncUseCase.markUploadFinished()
                        }
                } else {
                    Logger.d("FullSync. UploadData. User unauthorized. Skip.")
                    // Skipping counts as success, and no trace is started and no finished mark is
                    // set.
                    Single.just(true)
                }
            }
    }

    object AuthorizedFilter : Function<AuthState, Boolean> {
        override fun apply(authState: AuthState): Boolean {
            Logger.d("FullSync. UploadData. authState = $authState")
            // Only AUTHORIZED and NEW_USER allow the upload. Any other state skips it.
            return authState == AuthState.AUTHORIZED || authState == AuthState.NEW_USER
        }

    }

}
