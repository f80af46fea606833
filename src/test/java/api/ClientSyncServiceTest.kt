/*
 * Runs a client sync round trip over HTTP against StubServer. A posted client is read back from
 * the start, and each later read passes the previous response's lastUpdated, so only newer rows
 * come back. The in-memory Room database and the server last for one test and are closed after it.
 */
package api

import androidx.room.Room
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.network.entities.SyncEvent
import com.mivotor.invoices.data.network.entities.SyncPayload
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.SignedInBackend
import testing.StubServer

/**
 * Issue 5: with the `api.url` setting pointing at the stand-in server on this machine, a client row
 * goes up through the app's ClientSyncService and its OkHttp/Retrofit setup and comes back by lastUpdated.
 */
@RunWith(RobolectricTestRunner::class)
class ClientSyncServiceTest {
    private val server = StubServer()
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), Database::class.java).build()

    @After
    fun stop() {
        database.close()
        server.close()
        // System properties are shared by the whole JVM, so clearing this one keeps this test's
        // server address out of later tests.
        System.clearProperty("api.url")
    }

    @Test
    fun sendsAClientRowAndGetsItBackByLastUpdated() {
        val backend = SignedInBackend(RuntimeEnvironment.getApplication(), database, server, "ada@example.com")
        val service = backend.retrofit.create(ClientSyncService::class.java)

        val ada = Client(id = "c-1", email = "ada@example.com", name = "Ada", phone = "555")
        assertEquals(200, service.postClients(SyncPayload(events = SyncEvent(save = listOf(ada)))).blockingGet().code())
        // A null cursor reads from the start, up to 50 rows, so this read holds only the one
        // client posted so far.
        val first = service.getClients(null, 50).blockingGet()
        assertEquals(listOf("Ada"), first.events.save.map { it.name })
        assertEquals("555", first.events.save.single().phone)

        val bob = Client(id = "c-2", email = null, name = "Bob")
        service.postClients(SyncPayload(events = SyncEvent(save = listOf(bob)))).blockingGet()
        // Passing the first response's lastUpdated returns only rows changed after it: the second
        // client, not the first one again.
        val since = service.getClients(first.lastUpdated, 50).blockingGet()
        assertEquals(listOf("c-2"), since.events.save.map { it.id })
        // A read from the newest lastUpdated finds nothing newer and reports the last page.
        assertEquals(true, service.getClients(since.lastUpdated, 50).blockingGet().isLast())
    }
}
