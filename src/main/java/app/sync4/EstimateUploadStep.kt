/*
 * An Rx step that ignores its Boolean input and returns a Single running EstimateSyncTask for the
 * held estimate, so it can follow an earlier step.
 */
package app.sync4

import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.Single
import io.reactivex.functions.Function

class EstimateUploadStep(
  private val uploads: UploadUseCases,
  private val estimate: Estimate
) : Function<Boolean, Single<*>> {
  override fun apply(
    it: Boolean
  ): Single<*> = Single.fromCallable(
    EstimateSyncTask(
      uploads.uploadEstimate,
      estimate
    )
  )
}
