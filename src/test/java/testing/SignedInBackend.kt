/*
 * Signs a user in by email on the stub server and builds a Retrofit client that sends the stored
 * tokens. The constructor points `api.url` at the server and installs the test keystore. It then
 * creates the settings store and asks for a code through AccountLogin. It reads the code back from
 * the server's mail, confirms it, and saves the session's tokens. Last, it builds an OkHttp client
 * from RetrofitProvider with a token authenticator over those settings, and wraps it in a Retrofit
 * that uses the same Gson.
 */
package testing

import android.app.Application
import android.net.Uri
import api.AuthService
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
import com.mivotor.invoices.data.entities.auth.AuthRequest
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import saldo.utils.entities.Money
import ui.context.ContextHolder

/**
 * The app's settings store and backend client, signed in by email on [server] through the
 * `api.url` setting. Built as the app's factories build them: the URL as ApiUrlFactory, Gson as
 * ProviderFactory, both OkHttp clients by RetrofitProvider and the Retrofit as AuthFactory.
 */
class SignedInBackend(app: Application, database: Database, server: StubServer, email: String) {
    val settings: AppSettingsStore
    val retrofit: Retrofit

    init {
        System.setProperty("api.url", server.apiUrl)
        // AppSettingsStore needs a provider named AndroidKeyStore. The install is skipped if one
        // is already registered.
        TestKeyStore.install()
        settings = AppSettingsStore(app, ContextHolder(app), database, AmountFormatProvider(), StripeReminderCanceller(app))
        val module = InterceptorProvider(app)
        val baseUrl = BaseUrls.get("api.url", "https://api.example/api/")
        // Each of Uri, DateTime and Money gets a serializer and a deserializer. `serializeNulls`
        // writes null fields out instead of leaving them out.
        val gson = GsonBuilder().registerTypeAdapter(Uri::class.java, UriSerializer())
            .registerTypeAdapter(Uri::class.java, UriDeserializer())
            .registerTypeAdapter(DateTime::class.java, DateTimeSerializer())
            .registerTypeAdapter(DateTime::class.java, DateTimeDeserializer())
            .registerTypeAdapter(Money::class.java, MoneySerializer2())
            .registerTypeAdapter(Money::class.java, MoneyDeserializer()).serializeNulls().create()

        // Email sign-in through the app's AuthService client: the code comes by mail.
        val authService = RetrofitProvider(module, Provider { baseUrl }, Provider { gson }, 0).get() as AuthService
        AccountLogin(authService, settings, ConfirmationCodeStore(app), app).login(email).blockingAwait()
        // This must come after `login` completes. `lastCode` takes the newest six-digit code in
        // the mail, and it throws if no code was mailed to this address.
        val session = authService.confirmAuthorization(AuthRequest(email = email, code = server.lastCode(email))).blockingGet().session!!
        settings.saveTokens(session.accessToken, session.refreshToken)
        // The saved tokens together with `isNew` cleared let the splash go on to the main screen
        // instead of the new-install path.
        settings.isNew = false

        val client = RetrofitProvider(module, Provider { TokenAuthenticator(settings, gson, baseUrl) }, Provider { settings }, 1).get() as OkHttpClient
        // Uses the same Gson as the auth client, so Uri, DateTime and Money fields are read and
        // written the same way by both.
        retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
    }
}
