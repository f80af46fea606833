/*
 * Builds the helpdesk Retrofit client against a local StubServer, composes the feedback the way
 * the sheet's Send button does, submits it, and checks the ticket body the stub sends back. The
 * "helpdesk.url" property is set before the Retrofit builder calls BaseUrls.get with that key, so
 * requests go to the stub rather than the fallback URL. The settings store, the e-mail provider
 * and the view model all share one Room database on the Robolectric application.
 */
package app.feedback

import androidx.room.Room
import api.FeedbackService
import app.attrs2.addAdditionalInfo
import app.bootstrap.UserEmailProvider
import app.di.FeedbackInnerInterceptor
import app.di.FeedbackOuterInterceptor
import app.image.AmountFormatProvider
import app.network.BaseUrls
import app.repository2.AppSettingsStore
import app.stripe.reminder.StripeReminderCanceller
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.network.entities.Feedback
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import testing.StubServer
import testing.TestKeyStore
import ui.context.ContextHolder

/** J45: the feedback sheet's text goes to the helpdesk as a ticket with the device information. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTicketTest {

    @Test
    fun feedbackIsPostedAsAHelpdeskTicketWithDeviceInfo() {
        val app = RuntimeEnvironment.getApplication()
        // Opened by file name on the Robolectric application; it is closed only after the server
        // block has finished.
        val database = Room.databaseBuilder(app, Database::class.java, "invoices_v2.db").build()
        StubServer().use { server ->
            System.setProperty("helpdesk.url", "http://127.0.0.1:${server.port}/helpdesk/")
            TestKeyStore.install()
            val settings = AppSettingsStore(app, ContextHolder(app), database, AmountFormatProvider(), StripeReminderCanceller(app))
            // The helpdesk client as ProvidersFactory builds it.
            val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
            // HEADERS logs request and response headers only, not bodies.
            logging.level = HttpLoggingInterceptor.Level.HEADERS
            // OkHttp runs application interceptors in the order they are added: outer, then
            // logging, then inner. Logging therefore sees the request after the outer interceptor
            // has changed it, and the response as the inner one returns it.
            val client = OkHttpClient.Builder()
                .addInterceptor(FeedbackOuterInterceptor())
                .addInterceptor(logging)
                .addInterceptor(FeedbackInnerInterceptor())
                .build()
            val service = Retrofit.Builder()
                .baseUrl(BaseUrls.get("helpdesk.url", "https://helpdesk.example/"))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FeedbackService::class.java)
            val viewModel = FeedbackViewModel(service, settings, UserEmailProvider(settings))
            viewModel.message = "Exports are great"

            // What the sheet's Send button does.
            val feedback = Feedback.buildFeedback(
                viewModel.message.addAdditionalInfo(viewModel.getCurrentEmail.emailOrUnknown()),
                viewModel.accountRepository.account,
            )
            // blockingGet waits for the Rx single, and string() reads the whole response body as
            // one string.
            val ticket = viewModel.feedbackService.submitFeedback(feedback).blockingGet().string()

            // Accepts the id with or without a space after the colon, so either JSON layout
            // passes.
            assertTrue(ticket, ticket.contains("\"id\": 1") || ticket.contains("\"id\":1"))
            assertTrue(ticket, ticket.contains("Exports are great"))
            assertTrue(ticket, ticket.contains("OS version: Android"))
            // No account is signed in during this test, and the ticket is expected to name the
            // sender Guest.
            assertTrue(ticket, ticket.contains("Feedback from Guest"))
        }
        database.close()
        System.clearProperty("helpdesk.url")
    }
}
