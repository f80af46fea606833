/*
 * Pages only the invoices between startDate and endDate, passing both bounds with each limit and
 * offset to getInvoicesInRange. Like the unfiltered source, it listens to getLastInvoiceNumber
 * from construction. It invalidates itself on the first update after it is marked initialized,
 * which prompts the pager to create a replacement.
 */
package app.invoice.document

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.attrs2.logError
import app.repository.InvoiceRepository
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class InvoicesRangeDataSource(
    private val invoicesRepository: InvoiceRepository,
    private val startDate: Long,
    private val endDate: Long
) :
    PagingSource<Int, Invoice>() {
    /**
     * Null before anything happens, set true by the first load or first update, and reset to false
     * just before invalidating.
     */
    private var initialized: Boolean? = null
    private var disposable: Disposable? = null

    init {
        // Invalidates this source when the invoices change after the first load
        disposable = invoicesRepository.getLastInvoiceNumber()
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<String> {
                override fun accept(t: String?) {
                    val initialized = initialized ?: false
                    Logger.d("Invoices updated. initialized $initialized, invalid $invalid")
                    // Invalidating requires the source to be initialized and still valid;
                    // disposing at the same time keeps the callback from invalidating twice.
                    if (initialized && !invalid) {
                        this@InvoicesRangeDataSource.initialized = false
                        disposable?.dispose()
                        disposable = null
                        invalidate()
                    } else if (invalid) {
                        // An already invalid source needs no further updates, so its subscription
                        // is dropped.
                        disposable?.dispose()
                        disposable = null
                    } else {
                        this@InvoicesRangeDataSource.initialized = true
                    }
                }
            })
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Invoice> {
        return withContext(Dispatchers.IO) {
            try {
                // Marking initialized here lets any update arriving after the first load cause a
                // reload.
                if (initialized == null) initialized = true
                val limit = params.loadSize
                val page = params.key ?: 0
                // Offset is page times load size, e.g. key 3 with load size 10 starts at row 30.
                val offset = (page + 0) * limit
                val invoices =
                    invoicesRepository.getInvoicesInRange(startDate, endDate, limit, offset)
                Logger.d("load. limit $limit, key = $page, offset = $offset, result = ${invoices.joinToString()}")
                LoadResult.Page(
                    invoices,
                    prevKey = if (page == 0) null else page - 1,
                    nextKey = if (invoices.isEmpty()) null else page + 1
                )
            } catch (e: Exception) {
                // Failures are logged and handed to the pager as an error result instead of being
                // thrown.
                logError(e)
                LoadResult.Error(e)
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Invoice>): Int? {
        return 0
    }
}
