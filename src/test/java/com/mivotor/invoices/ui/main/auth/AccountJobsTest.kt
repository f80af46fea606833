package com.mivotor.invoices.ui.main.auth

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.EditText
import androidx.navigation.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import api.ClientSyncService
import api.InvoiceSyncService
import api.ItemSyncService
import app.attribution.AttributionStorage
import app.repository.ImageStore
import app.repository2.ConfirmationCodeStore
import com.google.firebase.messaging.RemoteMessage
import com.mivotor.invoices.BaseApp
import com.mivotor.invoices.ui.MainActivity
import com.mivotor.invoices.data.fcm.MessagingService
import com.mivotor.invoices.ui.main.invoice.DocumentSeed
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import saldo.utils.view.OneLineRowWithPrice
import testing.AppScreens
import testing.MainScreen
import testing.ScreenTest

/**
 * The account and sync jobs from the app's start: sign-in and sign-out (J4), sending (J15) and
 * sharing (J16) an invoice, the sync worker the app enqueues (J39) and the image upload (J40),
 * each answered by the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : ScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private companion object {
        val DIGITS = listOf(R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5,
            R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9)
    }

    /** What the stand-in answers at [path] (its mail box, shared pages, stored files). */
    private fun fetch(path: String): Pair<Int, String> {
        val conn = URL(server.apiUrl.removeSuffix("api/") + path.removePrefix("/")).openConnection() as HttpURLConnection
        val code = conn.responseCode
        return code to (if (code < 400) conn.inputStream else conn.errorStream).bufferedReader().readText()
    }

    /** The sign-in screen of a new start, opened as the splash opens it for a signed-out user; its view and a tap. */
    private inner class SignInScreen {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val nav = controller.get().findNavController(R.id.nav_host_base_fragment)
        init {
            AppScreens.nextDestination(nav, R.id.splashFragment)
            nav.navigate(R.id.action_global_login_navigation, Bundle().apply { putString("place", "splash") })
            AppScreens.settle { nav.currentDestination?.id == R.id.authFragment }
        }
        fun view() = (controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_base_fragment)!!
            .childFragmentManager.fragments.last()).requireView()
        fun tap(id: Int) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
            AppScreens.tap(view().findViewById(id))
        }
        fun typeCode(code: String) = code.forEach { tap(DIGITS[it - '0']) }
        fun codeStepShown() = view().findViewById<android.view.View>(R.id.putConfirmationCodeContainer).isShown

        /** Email typed, a code asked of the stand-in; returns the mailed code once the code step shows. */
        fun requestCode(email: String): String {
            tap(R.id.btnSignInEmail)
            tap(R.id.etPutEmail)
            view().findViewById<EditText>(R.id.etPutEmail).setText(email)
            tap(R.id.btnPutEmailContinue)
            AppScreens.settle { fetch("/mail?to=$email").second.contains("\"text\"") }
            AppScreens.settle { codeStepShown() }
            return server.lastCode(email)
        }
    }

    /**
     * Email sign-in: email typed, code asked of the stand-in, then [enterCode] hands in the mailed
     * code. Returns where the app went; the session is then dropped.
     */
    private fun signInByEmail(email: String, enterCode: (signIn: SignInScreen, code: String) -> Unit): Int {
        val signIn = SignInScreen()
        enterCode(signIn, signIn.requestCode(email))
        return AppScreens.nextDestination(signIn.nav, R.id.authFragment).also {
            app.getSharedPreferences("acct_preferences", 0).edit().clear().commit()
        }
    }

    /** J4: email sign-in on the sign-in screen: the mailed code typed on the keypad opens the main screen. */
    @Test
    fun emailSignInOpensTheMainScreen() {
        assertEquals(R.id.mainFragment, signInByEmail("lin@example.com") { signIn, code -> signIn.typeCode(code) })
    }

    /**
     * J4: back on sign-in within half an hour of a code request, the code step names the address the
     * code went to and the mailed code signs in; after the half hour the email step shows.
     */
    @Test
    fun codeRequestedEarlierSignsInOnANewSignInScreen() {
        val code = SignInScreen().requestCode("lin@example.com")
        val again = SignInScreen()
        again.tap(R.id.btnSignInEmail)
        AppScreens.settle { again.codeStepShown() }
        assertTrue(AppScreens.visibleTexts(again.controller.get()).contains("We sent a code to lin@example.com"))
        again.typeCode(code)
        assertEquals(R.id.mainFragment, AppScreens.nextDestination(again.nav, R.id.authFragment))

        app.getSharedPreferences("acct_preferences", 0).edit().clear().commit()
        ConfirmationCodeStore(app).setLastSyncDate(org.joda.time.DateTime.now().minusMinutes(31))
        val late = SignInScreen()
        late.tap(R.id.btnSignInEmail)
        AppScreens.settle { late.view().findViewById<android.view.View>(R.id.etPutEmail).isShown }
    }

    /** J4: the sign-in link from the mail, opened while the code step shows, signs in through MainActivity. */
    @Test
    fun signInLinkOpensTheMainScreen() {
        assertEquals(R.id.mainFragment, signInByEmail("kay@example.com") { signIn, code ->
            signIn.controller.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://invoices.example/auth?code=$code")))
        })
    }

    /** J4: Settings' sign out unsubscribes the device's push topic, drops the session and offers sign-in again. */
    @Test
    fun signOutFromSettingsDropsTheSession() {
        val screen = start()
        AppScreens.settle { AttributionStorage.getStoredUuid() != null }
        screen.open(R.id.action_mainFragment_to_settings)
        AppScreens.settle { screen.find<android.view.View>(R.id.btnLogout).isShown }
        screen.click(R.id.btnLogout)

        AppScreens.settle { screen.find<android.view.View>(R.id.btnSignIn).isShown }
        assertNull(screen.backend.settings.accessToken)
    }

    private fun startedWithInvoice(): MainScreen = start { backend ->
        backend.settings.currency = DocumentSeed.usd
        DocumentSeed.storeInvoice(app)
    }

    private fun openInvoice(screen: MainScreen) {
        screen.open(R.id.action_global_open_invoice, Bundle().apply { putString("Editor.ID_EXTRA", "inv-42") })
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("0042")
    }

    /**
     * J15: Send uploads the invoice and the stand-in mails it to the client; the editor then holds
     * the invoice as stored Sent, so Close leaves it Sent. Once the client opens the mailed link, the next
     * sync (a push) redraws its row as Viewed; sending it again makes it Sent on the server as in Room.
     */
    @Test
    fun sendMailsTheInvoiceToItsClient() {
        val screen = startedWithInvoice()
        openInvoice(screen)
        val editor = screen.current() as InvoiceFragment
        screen.click(R.id.btnSend)

        var mail = ""
        AppScreens.settle { mail = fetch("/mail?to=ada@example.com").second; mail.contains("Invoice 0042") }
        AppScreens.settle { editor.childFragmentManager.findFragmentByTag("system_dialog")?.view != null }
        screen.click(R.id.btn1, editor.childFragmentManager.findFragmentByTag("system_dialog")!!)
        AppScreens.settle { editor.viewModel.invoicePair.invoice?.sentState == "Sent" }
        screen.click(R.id.btnClose)
        screen.waitFor(R.id.mainFragment)
        screen.waitForText("Sent")
        assertEquals("Sent", DocumentSeed.invoice(app, "inv-42")?.sentState)
        val remote = screen.backend.retrofit.create(InvoiceSyncService::class.java)
        val work = WorkManager.getInstance(app)
        fun syncs() = work.getWorkInfosForUniqueWork("SyncDataWorker").get()
        // Each push runs a sync to its end, as a user's pace lets it; a push during a sync would be dropped.
        fun push() {
            AppScreens.settle { syncs().all { it.state.isFinished } }
            work.pruneWork().result.get()
            Robolectric.buildService(MessagingService::class.java).create().get()
                .onMessageReceived(RemoteMessage(Bundle().apply { putString("action", "sync") }))
            AppScreens.settle { syncs().lastOrNull()?.state == WorkInfo.State.SUCCEEDED }
        }
        push()
        AppScreens.settle { DocumentSeed.invoice(app, "inv-42")?.updatedAt == remote.getInvoices(null, 9).blockingGet().events.save.single().updatedAt }

        assertEquals(200, fetch(URL(Regex("http[^\"]+/share/[\\w-]+").find(mail)!!.value).path).first)
        push()
        AppScreens.settle { DocumentSeed.invoice(app, "inv-42")?.sentState == "Viewed" }
        screen.waitForText("Viewed")

        openInvoice(screen)
        screen.click(R.id.btnSend)
        AppScreens.settle { remote.getInvoices(null, 9).blockingGet().events.save.single().sentState == "Sent" }
        AppScreens.settle { DocumentSeed.invoice(app, "inv-42")?.sentState == "Sent" }
    }

    /** J16: Share uploads the invoice and opens the share sheet with its public link. */
    @Test
    fun shareOpensTheShareSheetWithTheLink() {
        val screen = startedWithInvoice()
        openInvoice(screen)
        screen.click(R.id.btnShare)

        var sent: Intent? = null
        AppScreens.settle { sent = sent ?: shadowOf(screen.activity).nextStartedActivity; sent != null }
        val text = (sent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: sent!!).getStringExtra(Intent.EXTRA_TEXT)!!
        val link = Regex("http\\S+/share/\\S+").find(text)!!.value
        assertEquals(200, fetch(URL(link).path).first)
    }

    /**
     * J39: a client made under More -> Clients is uploaded by the sync worker the app enqueues when
     * the document's client picker starts.
     */
    @Test
    fun newClientIsUploadedByTheSyncWorker() {
        val screen = start()
        shadowOf(screen.app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        screen.open(R.id.action_global_clientList)
        screen.click(R.id.btnCreateClient)
        screen.waitFor(R.id.editClientFragment)
        screen.type(screen.find<EditText>(R.id.etClientName), "Grace Hopper")
        screen.click(R.id.btnTopBarSave)
        screen.waitFor(R.id.clientsListFragment)
        screen.open(R.id.action_global_selectClientList)

        val remote = screen.backend.retrofit.create(ClientSyncService::class.java)
        AppScreens.settle { remote.getClients(null, 50).blockingGet().events.save.any { it.name == "Grace Hopper" } }
    }

    /**
     * J39: an item made under More -> Items (after a Save tried with no name, which is off) goes
     * up on the next sync, comes back from the stand-in on the one after, and stays listed.
     */
    @Test
    fun newItemGoesUpAndComesBack() {
        val screen = start()
        screen.open(R.id.action_mainFragment_to_items_list)
        screen.click(R.id.btnCreateItem)
        screen.waitFor(R.id.editItemFragment)
        screen.click(R.id.btnTopBarSave)
        screen.type(screen.find<EditText>(R.id.etItemTitle), "Hull survey")
        screen.type(screen.find<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView, "640.00")
        screen.click(R.id.btnTopBarSave)
        screen.waitFor(R.id.itemsListFragment)

        // Two syncs, each enqueued by the document's client picker and run to the end.
        val work = WorkManager.getInstance(app)
        repeat(2) {
            screen.open(R.id.action_global_selectClientList)
            AppScreens.settle { work.getWorkInfosForUniqueWork("SyncDataWorker").get().lastOrNull()?.state == WorkInfo.State.SUCCEEDED }
            work.pruneWork().result.get()
            screen.activity.onBackPressedDispatcher.onBackPressed()
            screen.waitFor(R.id.itemsListFragment)
        }
        val remote = screen.backend.retrofit.create(ItemSyncService::class.java).getItems(null, 50).blockingGet().events.save
        assertEquals(listOf("Hull survey" to false), remote.map { it.name to it.archived })
        screen.waitForText("Hull survey")
    }

    /** J40: an image saved by the app's image store is uploaded by its worker to the stand-in. */
    @Test
    fun savedImageIsUploaded() {
        val screen = start()
        val images = (screen.app as BaseApp).getComponent().let { it as app.di.AppComponentImpl }.imagesRepositoryProvider.get()
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF336699.toInt()) }
        val name = java.util.concurrent.Executors.newSingleThreadExecutor().submit<String?> {
            images.saveImage(bitmap, ImageStore.ImageType.LOGO).blockingGet()
        }.get()!!

        AppScreens.settle { fetch("/files/" + name.substringBeforeLast('.')).first == 200 }
    }
}
