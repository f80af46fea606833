/*
 * Runs a full sync as a chain in which fetched data is uploaded only after fetching succeeds. The
 * Boolean emitted is the upload's result.
 */
package app.sync2

import app.sync3.FullSyncUseCase
import app.sync4.FullSyncUploader
import logging.Logger
import io.reactivex.Single

class FullSync(
        val getData: FullSyncUseCase,
        val uploadData: FullSyncUploader
) {

    fun fullSync(): Single<Boolean> {
        Logger.d("FullSync. started.")
        // An error from execute() skips uploadData and reaches the subscriber as the Single's
        // error.
        return getData.execute()
                .flatMap { uploadData.uploadData() }
    }
}
