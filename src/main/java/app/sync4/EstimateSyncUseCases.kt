/*
 * Bundles the estimate lookup use case with the per-estimate upload use case.
 */
package app.sync4

import app.sorting.EstimatesUseCase

class EstimateSyncUseCases(
  val getEstimatesForUpload: EstimatesUseCase,
  val uploadEstimate: EstimatesSyncUseCase
)
