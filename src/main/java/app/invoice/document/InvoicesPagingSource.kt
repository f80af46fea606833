package app.invoice.document

import com.mivotor.invoices.data.entities.Invoice
import kotlinx.coroutines.withContext
import paging.p1_2
import paging.q1_2
import qb.c_2
import qc.m0_2
import app.repository.InvoiceRepository
import sb.d_2
import util.logError

/**
 * Page keys are zero-based page numbers, and each page holds params.a rows. A change to
 * repository.lastInvoiceNumber after the first emission disposes the subscription and calls d()
 * once.
 */
class InvoicesPagingSource(
    private val repository: InvoiceRepository,
    private val query: String,
) : p1_2<Int, Invoice>() {

    private var subscription: c_2? = null
    private var pending = false

    init {
        subscription = repository.lastInvoiceNumber
            .k(jc.a_2.c)
            .h(d_2 { number ->
                if (pending && !a()) {
                    pending = false
                    subscription?.dispose()
                    subscription = null
                    d()
                } else {
                    pending = true
                }
            })
    }

    /**
     * Always returns 0, whatever the state.
     */
    override fun c(state: q1_2<Int, Invoice>): Int? = 0

    override suspend fun e(params: p1_2.a_2<Int>): p1_2.b_2<Int, Invoice> = withContext(m0_2.c) {
        try {
            val size = params.a
            // A null key means the first page. The offset is page times size: page 2 of size 20
            // reads from row 40.
            val nextPageNumber = params.a() ?: 0
            val data: List<Invoice> = repository.searchInvoices(query, size, nextPageNumber * size)

            // Page 0 has no previous key. An empty page ends paging because its next key is null.
            p1_2.b_2.b_3(
                data,
                if (nextPageNumber == 0) null else nextPageNumber - 1,
                if (data.isNotEmpty()) nextPageNumber + 1 else null
            )
        } catch (e: Exception) {
            // Failures are logged and returned as an error result instead of thrown.
            logError(e)
            return@withContext p1_2.b_2.a_2(e)
        }
    }
}
