package com.mivotor.invoices.ui.main.report

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.mivotor.invoices.ui.main.invoice.LoadedWebView
import com.mivotor.invoices.ui.main.invoice.SpoolingPrintManager
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import saldo.invoice.app.R
import testing.AppScreens
import testing.MainScreen
import testing.ScreenTest

/**
 * The Reports tab over two invoices of this month (ReportSeed). J33: the payments page shows this
 * month's received amount, and its month arrows dim at the ends. J34: the sales page lists the month's sales by client and by item.
 * J35: Export → CSV → the file the picker hands back holds the sales journal's rows; Export → PDF →
 * the report page is printed; Export → Google Sheets → the spreadsheet made on the Sheets stand-in
 * holds the rows and opens.
 */
@RunWith(RobolectricTestRunner::class)
class ReportScreenTest : ScreenTest() {

    private fun reports(): MainScreen {
        val screen = start { backend ->
            backend.settings.currency = ReportSeed.usd
            ReportSeed.store(RuntimeEnvironment.getApplication())
        }
        screen.tabs().navController.navigate(R.id.reportFragment)
        AppScreens.settle { screen.page() is ReportFragment && screen.page().view != null }
        return screen
    }

    /** The sales page's Export (in the main screen's top bar) opens the export type picker; [type] is picked. */
    private fun exportSales(screen: MainScreen, type: Int) {
        screen.click(R.id.chipSales, screen.page())
        screen.click(R.id.btnExport, screen.current())
        AppScreens.settle { screen.page() is DialogFragment && screen.page().view != null }
        screen.click(type, screen.page())
    }

    @Test
    fun paymentsPageShowsTheMonthsReceivedAmount() {
        val screen = reports()
        val received = screen.find<TextView>(R.id.tvReceivedMoney, screen.page())
        // The summary shows whole units (MoneyFormatter's pattern has no fraction digits): $15.00 reads "$15".
        AppScreens.settle { received.text.toString() == "\$15" }
    }

    /** J33: the month arrow that can't move further is the dimmed one, at the newest and at the oldest month. */
    @Test
    fun monthArrowsDimAtTheEnds() {
        val screen = reports()
        val prev = screen.find<android.view.View>(R.id.btnMonthPrev, screen.page())
        val next = screen.find<android.view.View>(R.id.btnMonthNext, screen.page())
        fun alphas(): Pair<Float, Float> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            return prev.alpha to next.alpha
        }

        AppScreens.settle { alphas() == (1f to 0.3f) }
        repeat(11) { screen.click(prev) }
        AppScreens.settle { alphas() == (0.3f to 1f) }
    }

    @Test
    fun salesPageListsClientsAndItems() {
        val screen = reports()
        screen.click(R.id.chipSales, screen.page())
        screen.waitForText("Ada")
        screen.waitForText("Bob")
        screen.waitForText("Design")
        screen.waitForText("Hosting")
    }

    /** J34: items whose names differ only in case keep a row each on the sales page. */
    @Test
    fun salesByItemKeepsNamesThatDifferInCase() {
        val screen = start("sales@example.com") { backend ->
            backend.settings.currency = ReportSeed.usd
            ReportSeed.store(RuntimeEnvironment.getApplication(), ReportSeed.invoice("0003", "Cy", "DESIGN", 700, 0))
        }
        screen.tabs().navController.navigate(R.id.reportFragment)
        AppScreens.settle { screen.page() is ReportFragment && screen.page().view != null }
        screen.click(R.id.chipSales, screen.page())
        screen.waitForText("Hosting")
        screen.waitForText("Design")
        screen.waitForText("DESIGN")
    }

    @Test
    fun csvExportWritesTheJournal() {
        val screen = reports()
        exportSales(screen, R.id.tvCsv)

        // The create-document picker comes back with a file of this machine.
        AppScreens.settle { shadowOf(screen.activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        val file = File(screen.app.cacheDir, "sales.csv")
        shadowOf(screen.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        AppScreens.settle { file.exists() && file.readText().contains("Bob") }
        val csv = file.readText()
        assertTrue(csv, csv.contains("Ada") && csv.contains("50.00"))
    }

    /** Robolectric has no web engine or print spooler: the invoice print test's stand-ins take their place. */
    @Test
    @Config(shadows = [LoadedWebView::class, SpoolingPrintManager::class])
    fun pdfExportPrintsTheReportPage() {
        LoadedWebView.loaded.clear()
        SpoolingPrintManager.jobs.clear()
        val screen = reports()
        exportSales(screen, R.id.tvPdf)

        // The report page is rendered off-screen and, once loaded, handed to the print service.
        AppScreens.settle { SpoolingPrintManager.jobs.isNotEmpty() }
        val page = shadowOf(LoadedWebView.loaded.single()).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("Ada") && page.contains("Bob") && page.contains("50.00"))
        val (name, _) = SpoolingPrintManager.jobs.single()
        assertTrue(name, name.startsWith(screen.app.getString(R.string.text_sales_journal)))
    }

    @Test
    fun sheetsExportCreatesTheSpreadsheetAndOpensIt() {
        val screen = reports()
        exportSales(screen, R.id.tvGoogleDocs)

        // Google's account picker (Play services, on a device) answers with the account the user picks.
        AppScreens.settle { shadowOf(screen.activity).peekNextStartedActivityForResult() != null }
        val signIn = shadowOf(screen.activity).nextStartedActivityForResult
        val account = GoogleSignInAccount.zaa(
            """{"id":"1","email":"ada@example.com","expirationTime":"${Long.MAX_VALUE / 1000}",
            "obfuscatedIdentifier":"1","grantedScopes":["https://www.googleapis.com/auth/spreadsheets"]}"""
        )
        val answer = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(screen.activity).receiveResult(signIn.intent, Activity.RESULT_OK, answer)

        // The app opens the spreadsheet's URL; the stand-in's page of it holds the journal.
        var opened: Intent? = null
        AppScreens.settle {
            opened = shadowOf(screen.activity).nextStartedActivity
            opened?.action == Intent.ACTION_VIEW
        }
        val sheet = URL(opened!!.dataString).readText()
        assertTrue(sheet, sheet.contains("Bob") && sheet.contains("Ada") && sheet.contains("50.00"))
    }
}
