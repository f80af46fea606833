/*
 * A Callable that uploads each company with status 0 in turn, marks it synced or failed, and
 * inserts it back through the repository. Every step blocks with blockingGet, so call() returns
 * true only after all companies are processed. An error from reading or inserting propagates out
 * of call().
 */
package app.sync4

import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.network.entities.SyncEvent
import com.mivotor.invoices.data.network.entities.SyncPayload
import app.attrs2.getError
import logging.Logger
import java.util.concurrent.Callable
import retrofit2.Response
import app.sorting.SortedCompaniesMapper

class CompanyUploadTask(private val companyUploads: CompanySyncUseCases) : Callable<Boolean> {

  override fun call(): Boolean {
    val companiesForSync = companyUploads.getCompaniesForUpload.companyRepository
      .getCompanies(0)
      .map(SortedCompaniesMapper)
      .blockingGet()

    Logger.d("FullSync. Upload data. Companies for upload: ${companiesForSync.size}")

    companiesForSync.forEach { company: Company ->
      companyUploads.companyService.postCompanies(
        SyncPayload(null, SyncEvent(listOf(company)))
      )
        .map { syncResponse: Response<*> ->
          with(company) {
            // Success sets state 2, stamps updatedAt and clears syncError, and a non-2xx status
            // sets state 0 and keeps the extracted error.
            syncError = if (syncResponse.isSuccessful) {
              syncState = 2
              updatedAt = System.currentTimeMillis()
              null
            } else {
              syncState = 0
              companyUploads.extractLogicError.extractError(syncResponse.getError())
            }
          }
          company
        }
        .onErrorReturn { error: Throwable ->
          with(company) {
            syncState = 0
            syncError = companyUploads.extractLogicError.extractThrowable(error)
          }
          company
        }
        .map { companyUploads.companyRepository.insertCompany(it).blockingGet() }
        .blockingGet()
    }
    return true
  }
}
