package app.items

import testing.openAppDatabase
import app.repository2.LocalItemRepository
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.Item
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import saldo.utils.entities.Money

/** J24: items stored by the editor's save, listed, searched and deleted through the list's holders. */
@RunWith(RobolectricTestRunner::class)
class ItemsCatalogTest {
    private lateinit var database: Database
    private val io = Executors.newSingleThreadExecutor()

    @Before
    fun open() {
        database = openAppDatabase(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        database.close()
        io.shutdown()
    }

    private fun <T> onWorker(block: () -> T): T = io.submit<T> { block() }.get()

    @Test
    fun listsSearchesAndDeletesItems() {
        // The list view model's three holders share the one repository, as the app's factory wires them.
        val repository = LocalItemRepository(database)
        val getItems = ItemsRepositoryHolder(repository)
        val searchItems = ItemSearchService(repository)
        val deleteItem = ItemsRepositoryBinding(repository)
        val design = Item(name = "Design", price = Money(2500), isTaxable = true)

        val names = onWorker {
            repository.updateItem(design).blockingGet()
            repository.updateItem(Item(name = "Hosting", price = Money(900))).blockingGet()
            getItems.repository.observeItems().blockingFirst().map { it.name }
        }
        assertEquals(listOf("Hosting", "Design"), names)
        assertEquals(listOf(Money(2500)), onWorker { searchItems.search("SIGN").blockingFirst().map { it.price } })

        // Swipe-delete archives the item, which leaves the list and the search.
        onWorker { deleteItem.repository.saveItem(design).blockingGet() }
        assertEquals(listOf("Hosting"), onWorker { getItems.repository.observeItems().blockingFirst().map { it.name } })
        assertEquals(emptyList<Item>(), onWorker { searchItems.search("design").blockingFirst() })
    }
}
