/*
 * Feeds invoices matching a search query to the Paging library, running each repository read on
 * the IO dispatcher. An Rx subscription to the repository's last invoice number runs alongside the
 * loads and can end this source, after which Paging builds a new one. The invalidated callback
 * disposes that subscription however invalidation came about, so no emission outlives the source.
 */
package app.invoice.document

import com.mivotor.invoices.data.entities.Invoice
import kotlinx.coroutines.withContext
import androidx.paging.PagingSource
import androidx.paging.PagingState
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import app.repository.InvoiceRepository
import io.reactivex.functions.Consumer
import app.attrs2.logError
import io.reactivex.schedulers.Schedulers

/**
 * Page keys are zero-based page numbers, and each page holds params.loadSize rows. A change to
 * repository.lastInvoiceNumber after the first emission disposes the subscription and calls invalidate()
 * once.
 */
class InvoicesPagingSource(
    private val repository: InvoiceRepository,
    private val query: String,
) : PagingSource<Int, Invoice>() {

    private var subscription: Disposable? = null
    /**
     * The first emission only arms this flag, and a later one invalidates the source.
     */
    private var pending = false

    init {
        subscription = repository.lastInvoiceNumber
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer { number ->
                if (pending && !invalid) {
                    pending = false
                    // The subscription is disposed before invalidate() so that no further
                    // emissions reach a source that is being discarded.
                    subscription?.dispose()
                    subscription = null
                    invalidate()
                } else {
                    pending = true
                }
            })
        registerInvalidatedCallback {
            subscription?.dispose()
            subscription = null
        }
    }

    /**
     * Every refresh restarts from page 0 rather than near the last viewed position.
     */
    override fun getRefreshKey(state: PagingState<Int, Invoice>): Int? = 0

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, Invoice> = withContext(Dispatchers.IO) {
        try {
            val size = params.loadSize
            val nextPageNumber = params.key ?: 0
            // The offset is the page number times the load size. For example, page 3 with size 20
            // starts at row 60.
            val data: List<Invoice> = repository.searchInvoices(query, size, nextPageNumber * size)

            // An empty result ends forward paging, and page 0 has no previous key.
            PagingSource.LoadResult.Page(
                data,
                if (nextPageNumber == 0) null else nextPageNumber - 1,
                if (data.isNotEmpty()) nextPageNumber + 1 else null
            )
        } catch (e: Exception) {
            // Failures are logged and returned as LoadResult.Error instead of being thrown out of
            // load.
            logError(e)
            return@withContext PagingSource.LoadResult.Error(e)
        }
    }
}
