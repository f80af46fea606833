package com.mivotor.invoices

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.update3.UpdateCheckListener
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.messaging.RemoteMessage
import com.mivotor.invoices.data.fcm.MessagingService
import java.io.File
import notification.Notification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest

/**
 * The app's services from its start: push messages (J41), the in-app update check (J42), the
 * version migration (J43), analytics and the file log (J44), rate us and feedback (J45).
 */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest : ScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** J41: the registered MessagingService posts a notification and, for action=sync, the sync worker runs. */
    @Test
    fun pushMessageIsShownAndStartsASync() {
        start()
        val registered = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(MessagingService::class.java.name, registered.single().serviceInfo.name)
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        val shown = mutableListOf<Notification>()
        service.messagingViewModel.notifications.observeForever { shown += it }

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m-1")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Invoice paid")
            putString("gcm.n.body", "Ada paid 0042")
            putString("action", "sync")
        }))
        AppScreens.settle { shown.isNotEmpty() }

        assertEquals(Notification("Invoice paid", "Ada paid 0042"), shown.single())
        AppScreens.settle {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("SyncDataWorker").get().any { it.state == WorkInfo.State.SUCCEEDED }
        }
    }

    /** J42: an update Play offers past the staleness limit starts the immediate update flow (4522) from MainActivity. */
    @Test
    fun staleVersionStartsTheImmediateUpdate() {
        val screen = start()
        val play = FakeAppUpdateManager(app).apply { setUpdateAvailable(80); setClientVersionStalenessDays(10) }
        UpdateCheckListener(screen.activity.inAppUpdateViewModel, 75, 7).onSuccess(play.appUpdateInfo.result)
        AppScreens.settle { shadowOf(screen.activity).lastIntentSenderRequest != null }

        assertEquals(4522, shadowOf(screen.activity).lastIntentSenderRequest.requestCode)
    }

    /** J43: the first start after an update records the new version and sends update_app. */
    @Test
    fun firstStartOfANewVersionRunsTheUpdateAction() {
        app.getSharedPreferences("update_handler", 0).edit().putString("last_handled_version", "1.13.1").commit()
        start()
        val analytics = app.getSharedPreferences("analytics", 0)
        AppScreens.settle { !analytics.getBoolean("is_first_update_app", true) }

        assertEquals("1.13.2", app.getSharedPreferences("update_handler", 0).getString("last_handled_version", null))
    }

    /** J44: BaseApp sends install_app through the analytics queue, and the file log records it. */
    @Test
    fun installEventIsSentAndLogged() {
        start()
        val analytics = app.getSharedPreferences("analytics", 0)
        AppScreens.settle { !analytics.getBoolean("is_first_install_app", true) }
        val logs = File(app.filesDir, "logs")
        AppScreens.settle { logs.listFiles()?.any { it.readText().contains("event: install_app") } == true }
    }

    /** J45: More -> Rate us, a low rating opens feedback, whose text goes to the helpdesk as a ticket. */
    @Test
    fun lowRatingFeedbackReachesTheHelpdesk() {
        val screen = start()
        screen.activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation)
            .selectedItemId = R.id.moreFragment
        AppScreens.settle { screen.page().view?.findViewById<android.view.View>(R.id.btnRateUs) != null }
        screen.click(R.id.btnRateUs, screen.page())
        screen.waitFor(R.id.rateUsDialog)
        screen.click(R.id.vRate2Star)
        screen.waitFor(R.id.feedbackDialog)
        screen.type(screen.find<EditText>(R.id.etFeedback), "The export button is hard to find")
        screen.click(R.id.btnSubmit)

        val log = File("target/stub-server-${server.port}.log")
        AppScreens.settle { log.readText().contains("TICKET") }
    }
}
