/*
 * Pages search results for query, first from stored clients and then from device contacts matching
 * the same query, with page keys starting at 0. A subscription to the matching client names
 * invalidates the source on the first change after its initial emission. load carries state
 * between calls: the current source, the page where contacts started, and hashes of stored matches
 * already returned. Contacts whose hash is in that set are filtered out.
 */
package app.clients.paging

import app.attrs2.logError
import app.contacts.ContactsLookup
import app.repository.ClientRepository
import app.ui.flow.toClient
import com.mivotor.invoices.data.entities.Client
import androidx.paging.PagingSource
import androidx.paging.PagingState
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClientSearchWithContactsPagingSource(
    private val clientsRepository: ClientRepository,
    private val contactsLoader: ContactsLookup,
    private val query: String,
) : PagingSource<Int, Client>() {
    /**
     * Moves from SQLITE to CONTACTS at most once per instance.
     */
    private var source = DataSource.SQLITE
    /**
     * Page key where contact paging began. Example: a switch at page 2 with size 10 makes page 3
     * search contacts from offset (3 - 2) * 10 = 10.
     */
    private var contactsPageOffset = 0

    /**
     * Hashes of the stored matches returned so far, checked against each contact.
     */
    private val seenHashes = mutableListOf<String>()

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
                // Disposing first stops further emissions from calling invalidate again.
                subscription?.dispose()
                subscription = null
                invalidate()
            }
        // Releases the subscription however the source becomes invalid.
        registerInvalidatedCallback {
            subscription?.dispose()
            subscription = null
        }
    }

    /**
     * Refresh starts again at page 0, matching a fresh instance's state.
     */
    override fun getRefreshKey(state: PagingState<Int, Client>): Int = 0

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, Client> = withContext(Dispatchers.IO) {
        try {
            val pageSize = params.loadSize
            val currentPage = params.key ?: 0
            // contactsPageOffset is 0 while searching stored clients, so this equals page * size.
            val currentOffset = (currentPage - contactsPageOffset) * pageSize

            var contactsEmpty = true
            val items = when (source) {
                DataSource.SQLITE -> {
                    val localItems = clientsRepository.searchClients(query, pageSize, currentOffset).map {
                        it.toClient()
                    }
                    seenHashes.addAll(localItems.map(Client::uniqueHash))
                    // Once the matching stored clients run out, continue with matching device contacts not already shown.
                    if (localItems.isEmpty()) {
                        source = DataSource.CONTACTS
                        contactsPageOffset = currentPage
                        // Always 0 at the switch, so the contact search starts from its first
                        // match.
                        val contactsOffset = currentOffset - (currentPage * pageSize)
                        contactsLoader.searchContacts(query, pageSize, contactsOffset).also { contactsEmpty = it.isEmpty() }.filterNot { seenHashes.contains(it.uniqueHash) }
                    } else if (currentPage == 0 && localItems.size < pageSize) {
                        source = DataSource.CONTACTS
                        contactsPageOffset = currentPage
                        val contactsOffset = currentOffset - (currentPage * pageSize)
                        localItems + contactsLoader.searchContacts(query, pageSize, contactsOffset).filterNot { seenHashes.contains(it.uniqueHash) }
                    } else {
                        localItems
                    }
                }
                DataSource.CONTACTS -> contactsLoader.searchContacts(query, pageSize, currentOffset).also { contactsEmpty = it.isEmpty() }.filterNot { seenHashes.contains(it.uniqueHash) }
            }

            val prevKey = if (currentPage == 0) null else currentPage - 1
            // Paging ends only when no more contacts are returned; a page emptied by the hash filter continues.
            val nextKey = if (items.isNotEmpty() || !contactsEmpty) currentPage + 1 else null

            PagingSource.LoadResult.Page(items, prevKey, nextKey)
        } catch (e: Exception) {
            logError(e)
            PagingSource.LoadResult.Error(e)
        }
    }

    private enum class DataSource {
        SQLITE,
        CONTACTS,
    }
}
