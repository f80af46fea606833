package app.stripe.reminder

import android.app.Notification
import android.app.NotificationManager
import androidx.navigation.findNavController
import androidx.room.Room
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.workers.NotifyStripeWorker
import com.mivotor.invoices.domain.usecases.notification.NotificationActionReceiver
import com.mivotor.invoices.ui.MainActivity
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest
import testing.SignedInBackend

/**
 * J29: the "finish Stripe setup" reminder, run as WorkManager runs it (the app's WorkManager and
 * worker factory) for a user without a Stripe account: it posts the notification, whose tap opens
 * the app at Stripe setup, and queues the next reminder; "don't remind" drops both.
 */
@RunWith(RobolectricTestRunner::class)
class StripeReminderTest : ScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val work get() = WorkManagerImpl.getInstance(app)!!

    /** Runs the reminder worker as WorkManager runs it and answers the notification it posted. */
    private fun postReminder(): Notification {
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            work.configuration.executor, work.workTaskExecutor, work.configuration.workerFactory,
            WorkProgressUpdater(work.workDatabase, work.workTaskExecutor),
            WorkForegroundUpdater(work.workDatabase, work.processor, work.workTaskExecutor),
        )
        val worker = work.configuration.workerFactory
            .createWorkerWithDefaultFallback(app, NotifyStripeWorker::class.java.name, params) as NotifyStripeWorker
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
    }

    @Test
    fun reminderIsPostedAndDontRemindCancelsTheNext() {
        val notification = postReminder()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(app.getString(R.string.text_notify_stripe_integration_title), shadowOf(notification).contentTitle)
        assertEquals("stripe", shadowOf(notification.contentIntent).savedIntent.getStringExtra("action"))
        fun next() = work.getWorkInfosForUniqueWork("notify_stripe_reminder").get().single().state
        assertEquals(WorkInfo.State.ENQUEUED, next())

        // The notification's "don't remind" button, delivered to the app's receiver.
        NotificationActionReceiver().onReceive(app, shadowOf(notification.actions[1].actionIntent).savedIntent)
        AppScreens.settle { next() == WorkInfo.State.CANCELLED }
        assertTrue(notifications.allNotifications.isEmpty())
    }

    /** The notification's tap starts the app cold, signed in without a Stripe account: it opens Stripe setup. */
    @Test
    fun reminderTapOpensStripeSetup() {
        SignedInBackend(app, Room.inMemoryDatabaseBuilder(app, Database::class.java).build(), server, "ada@example.com")
        val tap = shadowOf(postReminder().contentIntent).savedIntent
        val nav = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get().findNavController(R.id.nav_host_base_fragment)
        AppScreens.settle { nav.currentDestination?.id == R.id.stripeConnectFragment }
        app.getSharedPreferences("acct_preferences", 0).edit().clear().commit()
    }
}
