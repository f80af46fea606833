/*
 * Pages stored clients matching query through the repository search, with page keys starting at 0
 * and offset key × loadSize. A subscription to the matching client names invalidates the source on
 * the first change after its initial emission. The invalidation callback disposes that
 * subscription. Paging stops at the first empty page.
 */
package app.clients.paging

import app.attrs2.logError
import app.repository.ClientRepository
import app.ui.flow.toClient
import com.mivotor.invoices.data.entities.Client
import androidx.paging.PagingSource
import androidx.paging.PagingState
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClientSearchPagingSource(
    private val clientsRepository: ClientRepository,
    private val query: String
) : PagingSource<Int, Client>() {

    private var emittedOnce = false
    private var subscription : Disposable? = null

    init {
        // The first emission is the current state; the next change invalidates this source.
        subscription = clientsRepository.searchClientNames(query)
            .subscribeOn(Schedulers.io())
            .subscribe {
                if (!emittedOnce || invalid) {
                    emittedOnce = true
                    return@subscribe
                }
                emittedOnce = false
                // Disposing before invalidate keeps later emissions from invalidating again.
                subscription?.dispose()
                subscription = null
                invalidate()
            }
        // Disposes the subscription even when invalidation comes from elsewhere.
        registerInvalidatedCallback {
            subscription?.dispose()
            subscription = null
        }
    }

    /**
     * Refresh always restarts from the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, Client>): Int = 0

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, Client> = withContext(Dispatchers.IO) {
        try {
            val pageSize = params.loadSize
            val currentPage = params.key ?: 0
            // Example: key 2 with load size 30 reads matches from offset 60.
            val currentOffset = currentPage * pageSize

            val items = clientsRepository.searchClients(
                query,
                pageSize,
                currentOffset
            ).map { it.toClient() }

            val prevKey = if (currentPage == 0) null else currentPage - 1
            // An empty result is the only end signal, so a short page still requests one more.
            val nextKey = if (items.isNotEmpty()) currentPage + 1 else null

            PagingSource.LoadResult.Page(items, prevKey, nextKey)
        } catch (e: Exception) {
            logError(e)
            PagingSource.LoadResult.Error(e)
        }
    }
}
