package app.clients

import android.os.Looper
import testing.openAppDatabase
import androidx.lifecycle.Observer
import androidx.paging.PagingSource
import androidx.room.Room
import app.clients.paging.ClientSearchWithContactsPagingSource
import app.clients2.ClientSaveUseCase
import app.clients2.ClientsCountHeaderMapper
import app.clients2.ClientsPagingConfig
import app.clients2.GetClientsFactory
import app.clients2.GetClientsUseCase
import app.clients2.SearchClientsFactory
import app.contacts.ContactsLookup
import app.paging.GetPagingConfig
import app.repository.ClientRepository
import app.repository2.ClientRepositoryImpl
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS

/** J23 and J8: clients saved through the save use case, listed, archived and searched through the app's paging sources. */
@RunWith(RobolectricTestRunner::class)
class ClientsCatalogTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var database: Database
    private lateinit var repository: ClientRepositoryImpl

    @Before
    fun open() {
        database = openAppDatabase(context)
        // As the app's graph builds it: one repository on the one database.
        repository = ClientRepositoryImpl(database)
    }

    @After
    fun close() = database.close()

    /** Saves through ClientSaveUseCase and waits on the main looper for its Success result. */
    private fun save(client: Client) {
        val result = ClientSaveUseCase(repository).saveClient(client)
        val observer = Observer<Result<Client>> {}
        result.observeForever(observer)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result.value is Result.Success) return result.removeObserver(observer)
            Thread.sleep(10)
        }
        throw AssertionError("client save did not finish: ${result.value}")
    }

    private fun names(source: PagingSource<Int, Client>): List<String> = runBlocking {
        val page = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        page.data.map { it.name }
    }

    @Test
    fun listsSavedClientsByNameAndDropsAnArchivedOne() {
        val bob = Client(id = "c-2", name = "Bob", email = "bob@example.com")
        save(Client(id = "c-1", name = "Ann", email = "ann@example.com"))
        save(bob)
        val listing = GetClientsUseCase(GetPagingConfig(), ClientsCountHeaderMapper(context), repository, ContactsLookup(context))

        assertEquals(listOf("Ann", "Bob"), names(GetClientsFactory(listing)()))

        // Swipe to delete archives the client and saves it again.
        save(bob.copy(archived = true, syncState = 0))
        assertEquals(listOf("Ann"), names(GetClientsFactory(listing)()))
    }

    @Test
    fun searchMatchesAnywhereInTheNameIgnoringCase() {
        save(Client(id = "c-1", name = "Ann", email = null))
        save(Client(id = "c-2", name = "Bob", email = null))
        save(Client(id = "c-3", name = "Dana", email = null))

        val search = ClientsPagingConfig(GetPagingConfig(), repository, ClientsCountHeaderMapper(context))
        assertEquals(listOf("Ann", "Dana"), names(SearchClientsFactory(search, "AN")()))
        // The count title of the search list counts the same matches (Room refuses the main thread).
        assertEquals(2, runBlocking(Dispatchers.IO) { repository.countClientsByName("an") })
    }

    @Test
    fun pickerSearchWithoutContactsPermissionListsOnlyStoredClients() {
        save(Client(id = "c-1", name = "Ann", email = null))
        save(Client(id = "c-2", name = "Bob", email = null))
        // READ_CONTACTS is not granted: the contact half of the picker stays empty instead of failing.
        val source = ClientSearchWithContactsPagingSource(repository, ContactsLookup(context), "ann")

        assertEquals(listOf("Ann"), names(source))
        assertTrue(ContactsLookup(context).searchContacts("ann", 10, 0).isEmpty())
    }

    @Test
    fun invalidatedPickerSearchStopsWatchingTheClients() {
        val watching = CountDownLatch(1)
        val released = CountDownLatch(1)
        val watched = object : ClientRepository by repository {
            override fun searchClientNames(query: String) = repository.searchClientNames(query)
                .doOnNext { watching.countDown() }.doOnCancel { released.countDown() }
        }
        val source = ClientSearchWithContactsPagingSource(watched, ContactsLookup(context), "ann")
        assertTrue(watching.await(5, SECONDS))

        // Paging drops the source on a refresh or a new query; it no longer watches the table.
        source.invalidate()
        assertTrue(released.await(5, SECONDS))
    }
}
