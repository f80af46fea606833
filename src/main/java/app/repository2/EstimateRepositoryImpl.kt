/*
 * Maps estimate domain objects to and from the database behind EstimateRepository, sending every
 * query and write to a single EstimateDao taken from the Database. Each write is wrapped in
 * Single.fromCallable, so the DAO work runs only when a caller subscribes, on whatever scheduler
 * that caller picks, and the write returns its own input once the DAO call finishes. Reads come
 * back as Paging sources of list items, as RxJava Singles mapped through the two private mapper
 * objects, or as plain synchronous values. saveEstimate builds an EstimateEntity with its client,
 * company and item rows and hands them to the DAO together in one EstimateData.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.client.dao.EstimateDao
import app.database.createLoadingResult
import app.database.sourceSingle
import app.repository.EstimateRepository
import app.ui.flow.toDocumentClientEntityFromDocument
import app.ui.flow.toDocumentCompanyEntity
import app.ui.flow.toEstimate
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.estimate.EstimateData
import com.mivotor.invoices.data.db.entities.estimate.EstimateEntity
import com.mivotor.invoices.data.db.entities.estimate.EstimateListItem
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Result
import io.reactivex.Single
import saldo.utils.entities.Money
import java.util.Locale
import androidx.paging.PagingSource
import io.reactivex.functions.Function

class EstimateRepositoryImpl constructor(database: Database):
    EstimateRepository {

    /**
     * Every method shares this one DAO, which is fetched once at construction; the repository
     * keeps no other state.
     */
    private val estimateDao: EstimateDao = database.documentClientDao()

    /**
     * fromCallable defers the DAO lookup until subscription, so the number reflects the table as
     * it is when subscribed, not when this method was called.
     */
    override fun getNextEstimateNumber(): Single<String> = Single.fromCallable { estimateDao.nextDocumentNumber() }

    /**
     * The query is lowercased with the device locale and wrapped in % wildcards for a SQL LIKE
     * match, so "Acme" becomes "%acme%"; an empty query becomes "%%", which matches any non-null
     * value.
     */
    override fun searchEstimatesPaged(query: String): PagingSource<Int, EstimateListItem> = estimateDao.pagedEstimatesForClient("%${query.lowercase(Locale.getDefault())}%")

    override fun saveEstimate(estimate: Estimate): Single<Estimate> {
        return Single.fromCallable<Estimate> {
            // A null discount falls back to a zero Money amount and a 0.0 percentage, and a null
            // integrations list is stored as an empty list, so this path never writes null to
            // those columns; the issue date is stored as epoch millis.
            val estimateEntity = EstimateEntity(
                id = estimate.id,
                currencyCode = estimate.currency.code,
                currencySymbol = estimate.currency.symbol,
                discountAmount = estimate.discount?.amount ?: Money(0L),
                discountInput = estimate.discount?.type?.toString(),
                discountPercentage = estimate.discount?.percentage ?: 0.0,
                taxType = estimate.taxType,
                issueDate = estimate.issueDate.millis,
                note = estimate.note,
                number = estimate.number,
                paymentInstructions = estimate.paymentInstructions,
                photos = estimate.photos,
                signature = estimate.signature,
                subtotal = estimate.subtotal,
                taxIncluded = estimate.taxIncluded,
                taxRate = estimate.tax.rate,
                taxes = estimate.taxes,
                terms = estimate.terms,
                total = estimate.total,
                shippingAddress = estimate.shippingAddress,
                shippingAmount = estimate.shippingAmount,
                updatedAt = estimate.updatedAt,
                createdAt = estimate.createdAt,
                archived = estimate.archived,
                syncState = estimate.syncState,
                syncError = estimate.syncError,
                integrations = estimate.integrations ?: listOf(),
            )

            // Associated entities, saved together with the estimate
            val documentClient = estimate.documentClient?.toDocumentClientEntityFromDocument(estimate.id)
            // The client and company snapshots are keyed by the estimate id, and each stays null
            // when the estimate has none.
            val documentCompany = estimate.documentCompany?.toDocumentCompanyEntity(estimate.id)
            // Each line item is tagged with the estimate id as docId and keeps its own order
            // value, so item order survives the save.
            val documentItems = estimate.documentItems.map {
                DocumentItemEntity(
                    itemName = it.itemName,
                    docId = estimate.id,
                    price = it.price,
                    qty = it.qty,
                    total = it.total,
                    subtotal = it.subtotal,
                    taxAmount = it.taxAmount,
                    isTaxable = it.isTaxable,
                    tax = it.tax,
                    discount = it.discount,
                    order = it.order
                )
            }

            // The estimate, client, company and items go to the DAO together in one EstimateData
            // call.
            estimateDao.saveEstimate(
                EstimateData(estimateEntity, documentClient, documentCompany, documentItems)
            )
            // Returns the input object unchanged; nothing the DAO writes is read back here.
            estimate
        }
    }

    /**
     * Returns the same client after the DAO write; an exception thrown by the DAO reaches the
     * subscriber as an error instead of a value.
     */
    override fun saveEstimateClient(client: Client): Single<Client> {
        return Single.fromCallable<Client> {
            estimateDao.saveClient(client)
            client
        }

    }

    override fun getEstimatesPaged(): PagingSource<Int, EstimateListItem> =
        estimateDao.pagedEstimates()

    override fun getEstimatesPagedByDateRange(
        startDate: Long,
        endDate: Long,
    ): PagingSource<Int, EstimateListItem> = estimateDao.pagedEstimatesByDate(startDate, endDate)


    /**
     * ObtainResultsMapper converts each EstimateData from the DAO into a domain Estimate with
     * toEstimate.
     */
    override fun getEstimatesByStatus(status: Int): Single<List<Estimate>> = estimateDao.observeEstimateBatch(status).map(ObtainResultsMapper)

    override fun getEstimateByNumber(estimateId: String): Single<Estimate?> =
        estimateDao.observeEstimate(estimateId).map(
            DocumentObtainResultMapper
        )

    override fun removeEstimate(number: String): LiveData<Result<Boolean>> {
        val result = createLoadingResult<Boolean>()
        result.sourceSingle(estimateDao.observeEstimateExists(number))
        return result
    }

    override fun getEstimateCount(): Int = estimateDao.countEstimates()

    /**
     * Runs the count query synchronously on the calling thread and is true only when the count is
     * above zero.
     */
    override fun hasEstimates(): Boolean = getEstimateCount() > 0

    override fun countEstimates(): Single<Int> {
        return estimateDao.observeEstimateCount()
    }


    /**
     * A stateless singleton that getEstimateByNumber uses to turn the DAO's EstimateData into a
     * domain Estimate via toEstimate.
     */
    private object DocumentObtainResultMapper : Function<EstimateData?, Estimate> {
        override fun apply(data: EstimateData): Estimate = data.toEstimate()
    }

    private object ObtainResultsMapper : Function<List<EstimateData>, List<Estimate>> {
        override fun apply(estimates: List<EstimateData>): List<Estimate> = estimates.map { it.toEstimate() }
    }
}
