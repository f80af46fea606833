/*
 * A Callable that loads estimates with status 0, maps them through SortedEstimatesMapper and
 * uploads them one after another through EstimateSyncTask.
 */
package app.sync4

import logging.Logger
import io.reactivex.Single
import java.util.concurrent.Callable
import app.sorting.SortedEstimatesMapper

class EstimatesUploadTask(private val estimateUploads: EstimateSyncUseCases) : Callable<Boolean> {
  override fun call(): Boolean {
    val estimatesForSync = estimateUploads.getEstimatesForUpload.estimatesRepository
      .getEstimatesByStatus(0)
      .map(SortedEstimatesMapper)
      .blockingGet()
    Logger.d("FullSync. Upload data. Estimates for upload: ${estimatesForSync.size}")
    // Each task is awaited with blockingGet, so uploads are sequential and call() blocks until the
    // last one finishes.
    estimatesForSync.forEach { estimate ->
      Single.fromCallable(EstimateSyncTask(estimateUploads.uploadEstimate, estimate)).blockingGet()
    }
    return true
  }
}
