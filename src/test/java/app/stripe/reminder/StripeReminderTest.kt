package app.stripe.reminder

import android.app.NotificationManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.mivotor.invoices.data.workers.NotifyStripeWorker
import com.mivotor.invoices.domain.usecases.notification.NotificationActionReceiver
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import testing.AppScreens

/**
 * J29: the "finish Stripe setup" reminder, run as WorkManager runs it (the app's WorkManager and
 * worker factory) for a user without a Stripe account: it posts the notification, whose tap opens
 * the app at Stripe, and queues the next reminder; "don't remind" drops both.
 */
@RunWith(RobolectricTestRunner::class)
class StripeReminderTest {

    @Test
    fun reminderIsPostedAndDontRemindCancelsTheNext() {
        val app = RuntimeEnvironment.getApplication()
        val work = WorkManagerImpl.getInstance(app)!!
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            work.configuration.executor, work.workTaskExecutor, work.configuration.workerFactory,
            WorkProgressUpdater(work.workDatabase, work.workTaskExecutor),
            WorkForegroundUpdater(work.workDatabase, work.processor, work.workTaskExecutor),
        )
        val worker = work.configuration.workerFactory
            .createWorkerWithDefaultFallback(app, NotifyStripeWorker::class.java.name, params) as NotifyStripeWorker
        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val notification = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.text_notify_stripe_integration_title), shadowOf(notification).contentTitle)
        assertEquals("stripe", shadowOf(notification.contentIntent).savedIntent.getStringExtra("action"))
        fun next() = work.getWorkInfosForUniqueWork("notify_stripe_reminder").get().single().state
        assertEquals(WorkInfo.State.ENQUEUED, next())

        // The notification's "don't remind" button, delivered to the app's receiver.
        NotificationActionReceiver().onReceive(app, shadowOf(notification.actions[1].actionIntent).savedIntent)
        AppScreens.settle { next() == WorkInfo.State.CANCELLED }
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
