package api

import android.net.Uri
import androidx.room.Room
import app.auth.AuthInterceptor as TokenAuthenticator
import app.di.DateTimeDeserializer
import app.di.DateTimeSerializer
import app.di.InterceptorProvider
import app.di.MoneyDeserializer
import app.di.MoneySerializer2
import app.di.RetrofitProvider
import app.di.UriDeserializer
import app.di.UriSerializer
import app.image.AmountFormatProvider
import app.login.AccountLogin
import app.network.BaseUrls
import app.repository2.AppSettingsStore
import app.repository2.ConfirmationCodeStore
import app.stripe.reminder.StripeReminderCanceller
import com.google.gson.GsonBuilder
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.auth.AuthRequest
import com.mivotor.invoices.data.network.entities.SyncEvent
import com.mivotor.invoices.data.network.entities.SyncPayload
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import saldo.utils.entities.Money
import testing.StubServer
import testing.TestKeyStore
import ui.context.ContextHolder

/**
 * Issue 5: with the `api.url` setting pointing at the stand-in server on this machine, a client row
 * goes up through the app's ClientSyncService and its OkHttp/Retrofit setup and comes back by lastUpdated.
 */
@RunWith(RobolectricTestRunner::class)
class ClientSyncServiceTest {
    private val server = StubServer()

    @After
    fun stop() {
        server.close()
        System.clearProperty("api.url")
    }

    @Test
    fun sendsAClientRowAndGetsItBackByLastUpdated() {
        System.setProperty("api.url", server.apiUrl)
        val app = RuntimeEnvironment.getApplication()
        TestKeyStore.install()
        val database = Room.inMemoryDatabaseBuilder(app, Database::class.java).build()
        val settings = AppSettingsStore(app, ContextHolder(app), database, AmountFormatProvider(), StripeReminderCanceller(app))
        val module = InterceptorProvider(app)
        // The URL, Gson and Retrofit as ApiUrlFactory, ProviderFactory and AuthFactory make them.
        val baseUrl = BaseUrls.get("api.url", "https://api.example/api/")
        val gson = GsonBuilder().registerTypeAdapter(Uri::class.java, UriSerializer())
            .registerTypeAdapter(Uri::class.java, UriDeserializer())
            .registerTypeAdapter(DateTime::class.java, DateTimeSerializer())
            .registerTypeAdapter(DateTime::class.java, DateTimeDeserializer())
            .registerTypeAdapter(Money::class.java, MoneySerializer2())
            .registerTypeAdapter(Money::class.java, MoneyDeserializer()).serializeNulls().create()

        // Email sign-in through the app's AuthService client: code by mail, then confirmation.
        val authService = RetrofitProvider(module, Provider { baseUrl }, Provider { gson }, 0).get() as AuthService
        AccountLogin(authService, settings, ConfirmationCodeStore(app), app).login("ada@example.com").blockingAwait()
        val session = authService.confirmAuthorization(AuthRequest(email = "ada@example.com", code = server.lastCode("ada@example.com"))).blockingGet().session!!
        settings.saveTokens(session.accessToken, session.refreshToken)

        val client = RetrofitProvider(module, Provider { TokenAuthenticator(settings, gson, baseUrl) }, Provider { settings }, 1).get() as OkHttpClient
        val retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
        val service = retrofit.create(ClientSyncService::class.java)

        val ada = Client(id = "c-1", email = "ada@example.com", name = "Ada", phone = "555")
        assertEquals(200, service.postClients(SyncPayload(events = SyncEvent(save = listOf(ada)))).blockingGet().code())
        val first = service.getClients(null, 50).blockingGet()
        assertEquals(listOf("Ada"), first.events.save.map { it.name })
        assertEquals("555", first.events.save.single().phone)

        val bob = Client(id = "c-2", email = null, name = "Bob")
        service.postClients(SyncPayload(events = SyncEvent(save = listOf(bob)))).blockingGet()
        val since = service.getClients(first.lastUpdated, 50).blockingGet()
        assertEquals(listOf("c-2"), since.events.save.map { it.id })
        assertEquals(true, service.getClients(since.lastUpdated, 50).blockingGet().isLast())
        database.close()
    }
}
