/*
 * Drives the app's client and invoice uploads and its client download against a StubServer.
 * SignedInBackend supplies the Retrofit instance and the settings. Rows are seeded in an in-memory
 * Room database with sync state 0, and a client is posted straight to the stub to represent
 * another device. Uploads then run before the download, all on one worker thread. The checks then
 * cover the server's event lists, the sync states and errors in Room, the badge table and the
 * last-sync time in settings.
 */
package app.sync

import android.os.Looper
import androidx.room.Room
import api.ClientSyncService
import api.InvoiceSyncService
import app.badges.CreateBadge
import app.clients2.ClientFlowProvider
import app.repository2.BadgeRepositoryImpl
import app.repository2.ClientRepositoryImpl
import app.repository2.InvoiceRepositoryImpl
import app.repository2.LocalPaymentRepository
import app.sorting.ClientsUseCase
import app.sorting.InvoicesUseCase
import app.sync3.ClientSync
import app.sync3.SyncType
import app.sync4.ClientsSync
import app.sync4.InvoiceSyncUseCases
import app.sync4.InvoicesUploadTask
import app.sync4.InvoicesUploader
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.Badge
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Result
import com.mivotor.invoices.data.network.entities.SyncEvent
import com.mivotor.invoices.data.network.entities.SyncPayload
import errors.LogicErrorExtractor
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.holders.PaymentRepositoryHolder
import saldo.utils.entities.Currency
import testing.SignedInBackend
import testing.StubServer

/**
 * J39: the app's upload steps send rows waiting in Room (sync state 0) to the backend and mark
 * them synced or keep the server's error; the download step brings rows saved elsewhere into Room.
 */
@RunWith(RobolectricTestRunner::class)
class TwoWaySyncTest {
    private val server = StubServer()
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), Database::class.java).build()
    private val io = Executors.newSingleThreadExecutor()

    @After
    fun stop() {
        io.shutdown()
        database.close()
        server.close()
        // System properties last for the whole JVM, so clearing it keeps it away from later tests.
        System.clearProperty("api.url")
    }

    private fun <T> onWorker(block: () -> T): T = io.submit<T> { block() }.get()

    @Test
    fun uploadsPendingRowsAndDownloadsRemoteOnes() {
        val backend = SignedInBackend(RuntimeEnvironment.getApplication(), database, server, "ada@example.com")
        val clientService = backend.retrofit.create(ClientSyncService::class.java)
        val invoiceService = backend.retrofit.create(InvoiceSyncService::class.java)
        val clients = ClientRepositoryImpl(database)
        val invoices = InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(database)), database)
        val badges = BadgeRepositoryImpl(database)

        // Saved on this device, waiting for upload; another device has already sent "Remote".
        onWorker {
            // Sync state 0 marks the row as waiting for upload.
            clients.saveClient(Client(id = "c-local", email = "l@example.com", name = "Local", syncState = 0)).blockingGet()
            // Both invoices use the number "001", with updatedAt values 1 and 2. The test expects
            // the server to accept inv-1 and reject inv-2 with a duplicate-number error.
            invoices.saveInvoice(Invoice(id = "inv-1", currency = Currency("USD", "$"), number = "001", integrations = null, updatedAt = 1)).blockingGet()
            invoices.saveInvoice(Invoice(id = "inv-2", currency = Currency("USD", "$"), number = "001", integrations = null, updatedAt = 2)).blockingGet()
        }
        // Goes to the stub directly, not through Room. "Remote" therefore exists only on the
        // server until the download runs.
        clientService.postClients(SyncPayload(events = SyncEvent(listOf(Client(id = "c-remote", email = null, name = "Remote"))))).blockingGet()

        val uploaded = onWorker {
            // With && the invoice upload runs only if the client upload returns true. uploaded is
            // true only when both steps succeed.
            ClientsSync(ClientsUseCase(clients), clients, clientService, LogicErrorExtractor()).uploadClients().blockingGet() &&
                InvoicesUploadTask(InvoicesUploader(InvoicesUseCase(invoices),
                    InvoiceSyncUseCases(LogicErrorExtractor(), invoiceService, invoices, CreateBadge(badges)))).call()
        }
        // Runs after the uploads, so the download sees both the posted "Remote" and the uploaded
        // "Local".
        val downloaded = onWorker { ClientSync(clientService, backend.settings, ClientFlowProvider(clients)).sync().blockingGet() }
        // Runs any work the sync steps posted to the main looper before the checks read their
        // effects.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(uploaded)
        assertEquals(SyncType.Clients, (downloaded as Result.Success).data)
        // The server now holds the uploaded local client as well as the remote one.
        assertEquals(setOf("c-local", "c-remote"), clientService.getClients(null, 50).blockingGet().events.save.map { it.id }.toSet())
        // Only inv-1 reached the server, because inv-2 was rejected.
        assertEquals(listOf("inv-1"), invoiceService.getInvoices(null, 50).blockingGet().events.save.map { it.id })
        onWorker {
            // No client is left waiting. Both reach state 2: "Local" after its upload and "Remote"
            // after the download.
            assertEquals(emptyList<Client>(), clients.getClientsByStatus(0).blockingGet())
            assertEquals(setOf("Local", "Remote"), clients.getClientsByStatus(2).blockingGet().map { it.name }.toSet())
            assertEquals(2, invoices.getInvoiceByNumber("inv-1").blockingGet()!!.syncState)
            val rejected = invoices.getInvoiceByNumber("inv-2").blockingGet()!!
            // The rejected invoice stays at state 0 and keeps the server's error code.
            assertEquals(0, rejected.syncState)
            assertEquals("sync_doc_number_already_exists", rejected.syncError)
            // The rejection created exactly one badge, under InvoiceSyncError.
            assertEquals(listOf(Badge.SubMenu.InvoiceSyncError), badges.getBadges().blockingFirst().map { it.subMenu })
        }
        // A successful download stores a positive time under "last_sync_clients".
        assertTrue(backend.settings.getLong("last_sync_clients") > 0)
    }
}
