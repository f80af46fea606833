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
import testing.MainScreen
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

    /** More -> Rate us: the rating sheet opened from the More tab. */
    private fun rateUs(screen: MainScreen) {
        screen.openFromMore(R.id.btnRateUs)
        screen.waitFor(R.id.rateUsDialog)
    }

    /** J45: More -> Rate us, a low rating opens feedback, whose text goes to the helpdesk as a ticket. */
    @Test
    fun lowRatingFeedbackReachesTheHelpdesk() {
        val screen = start()
        rateUs(screen)
        screen.click(R.id.vRate2Star)
        screen.waitFor(R.id.feedbackDialog)
        screen.type(screen.find<EditText>(R.id.etFeedback), "The export button is hard to find")
        screen.click(R.id.btnSubmit)

        val log = File("target/stub-server-${server.port}.log")
        AppScreens.settle { log.readText().contains("TICKET") }
    }

    /**
     * J45: a high rating swaps the 1-5 choices for the store prompt; No thanks closes the sheet, and
     * Sure leaves for the store's page (here the web fallback, as the device has a browser and no
     * store app).
     */
    @Test
    fun highRatingOffersTheStore() {
        val screen = start()
        val storePage = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.example.invoices"))
        shadowOf(app.packageManager).addResolveInfoForIntent(storePage, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" }
        })
        rateUs(screen)
        screen.click(R.id.vRate5Star)
        fun shown(id: Int) = screen.find<android.view.View>(id).isShown
        assertEquals(listOf(true, true, false), listOf(R.id.btnSure, R.id.btnNoThanks, R.id.vRate5Star).map(::shown))
        screen.click(R.id.btnNoThanks)
        screen.waitFor(R.id.mainFragment)

        rateUs(screen)
        screen.click(R.id.vRate4Star)
        screen.click(R.id.btnSure)
        screen.waitFor(R.id.mainFragment)
        assertEquals(storePage.data, shadowOf(app).nextStartedActivity.data)
    }
}
