/*
 * Estimate storage whose abstract queries and writes are filled in by an implementing persistence
 * layer, while a few open methods combine them. saveEstimate replaces the estimate's client copy,
 * company copy and items by deleting by estimate id and inserting again. saveClient pushes a
 * changed client into every estimate that refers to it, and nextDocumentNumber derives the next
 * estimate number from stored ids.
 */
package app.client.dao

import app.attrs2.getDocumentNumberPattern
import app.attrs2.getDocumentNumberValue
import app.attrs2.getNextDocumentNumber
import app.ui.flow.toDocumentClientEntityFromClient
import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentCompanyEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.estimate.EstimateData
import com.mivotor.invoices.data.db.entities.estimate.EstimateEntity
import com.mivotor.invoices.data.db.entities.estimate.EstimateListItem
import com.mivotor.invoices.data.entities.Client
import androidx.paging.PagingSource
import io.reactivex.Single

abstract class EstimateDao {
    abstract fun insertEstimate(estimate: EstimateEntity): Long

    abstract fun insertClient(client: DocumentClientEntity): Long

    abstract fun insertItem(item: DocumentItemEntity): Long

    abstract fun pagedEstimates(): PagingSource<Int, EstimateListItem>

    abstract fun pagedEstimatesForClient(clientId: String): PagingSource<Int, EstimateListItem>

    abstract fun observeEstimate(id: String): Single<EstimateData?>

    abstract fun observeEstimateBatch(limit: Int): Single<List<EstimateData>>

    abstract fun getEstimateIds(): List<String>

    abstract fun pagedEstimatesByDate(from: Long, to: Long): PagingSource<Int, EstimateListItem>

    abstract fun observeEstimateExists(id: String): Single<Boolean>

    abstract fun markSynced(id: String, status: Int, time: Long)

    /**
     * Each of this client's estimates gets a fresh client copy and sync status 0 with the current
     * time.
     */
    open fun saveClient(client: Client) {
        // Each id is loaded with blockingGet, one query per estimate, and blocks the calling
        // thread; estimates whose stored client id differs are skipped.
        getEstimateIds().forEach { id ->
            if (observeEstimate(id).blockingGet()?.client?.clientId != client.id) return@forEach
            deleteClientDocs(id)
            insertClient(client.toDocumentClientEntityFromClient(id))

            // Records status 0 and the current time through markSynced after the client copy is
            // replaced.
            markSynced(id, 0, System.currentTimeMillis())
        }
    }

    abstract fun countEstimates(): Int

    abstract fun deleteClientDocs(clientId: String)

    abstract fun deleteCompanyDocs(clientId: String)

    abstract fun deleteEstimateItems(estimateId: String)

    abstract fun countClientDocs(clientId: String): Int

    abstract fun getAllEstimateIds(): List<String>

    /**
     * The deletes run even when the new client or company is null, so a null removes the old copy.
     * Items are removed and inserted again after the estimate row, so an empty list leaves none.
     */
    open fun saveEstimate(data: EstimateData) {

        val estimateId = data.estimate.id

        deleteClientDocs(estimateId)
        data.client?.let {
            insertClientDocument(it)
        }

        deleteCompanyDocs(estimateId)
        data.company?.let {
            insertCompanyDocument(it)
        }

        insertEstimate(data.estimate)

        deleteEstimateItems(estimateId)
        data.documentItems.forEach {
            insertItem(it)
        }
    }

    // Follows the highest id matching the last number's pattern; "001" when there is none.
    open fun nextDocumentNumber(): String {

        // Without a last number the ids are never read.
        val last = getLastNumber() ?: return "001"
        val pattern = last.getDocumentNumberPattern()

        val numbers = getAllEstimateIds()

        // Each id must match the whole pattern taken from the last number; a new Regex is built
        // for every id.
        val max = numbers
            .filter { it.matches(Regex(pattern)) }
            .maxByOrNull {
                it.getDocumentNumberValue()
            }

        // When no id matches the pattern, numbering restarts at "001" even though a last number
        // exists.
        return max?.getNextDocumentNumber() ?: "001"
    }

    abstract fun getLastNumber(): String?

    abstract fun observeEstimateCount(): Single<Int>

    abstract fun insertClientDocument(entity: DocumentClientEntity): Long

    abstract fun insertCompanyDocument(entity: DocumentCompanyEntity): Long
}
