/*
 * Bundles the client, item and estimate upload use cases, and EstimateUploadStep reads
 * uploadEstimate.
 */
package app.sync4

class UploadUseCases(
  val uploadClients: ClientsSync,
  val uploadItems: ItemsUploader,
  val uploadEstimate: EstimatesSyncUseCase
)
