package com.mivotor.invoices.ui.main.invoice

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest

/**
 * J14 print from the invoice editor's more-actions sheet (J17). Robolectric has no web engine and no
 * print spooler: [LoadedWebView] remembers the web views given HTML and hands out a blank print
 * adapter, and [SpoolingPrintManager] takes the jobs PrintManager.print() is given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoadedWebView::class, SpoolingPrintManager::class])
class InvoicePrintTest : ScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Print renders the invoice, hands it to Android's PrintManager, and the finished job marks the draft printed. */
    @Test
    fun printFromTheSheetSpoolsTheInvoiceAndMarksTheDraftPrinted() {
        LoadedWebView.loaded.clear()
        SpoolingPrintManager.jobs.clear()
        val screen = start { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeInvoice(app)
        }
        screen.open(R.id.action_global_open_invoice, Bundle().apply { putString("Editor.ID_EXTRA", "inv-42") })
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("0042")
        screen.click(R.id.btnMore)
        screen.waitFor(R.id.moreActionInvoiceBottomDialog)
        screen.click(R.id.btnPrint)
        screen.waitFor(R.id.invoiceFragment)

        lateinit var web: WebView
        AppScreens.settle { LoadedWebView.loaded.lastOrNull()?.also { web = it } != null }
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("0042"))
        AppScreens.settle { SpoolingPrintManager.jobs.isNotEmpty() }
        val (name, adapter) = SpoolingPrintManager.jobs.single()
        assertEquals(app.getString(R.string.text_invoice), name)

        // The spooler starts the job and, once it is printed or saved as PDF, finishes it.
        adapter.onStart()
        adapter.onFinish()
        AppScreens.settle { DocumentSeed.invoice(app, "inv-42")?.sentState == "Printed" }
    }
}

/**
 * A WebView that finishes loading its HTML on the next main-loop turn (as the engine would, after the
 * client is set), keeps the views it loaded; its print adapter has nothing to lay out.
 */
@Implements(WebView::class)
class LoadedWebView : ShadowWebView() {
    @RealObject
    @JvmField
    var view: WebView? = null

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        performSuccessfulPageLoadClientCallbacks()
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        view?.let { loaded += it }
    }

    @Implementation
    fun createPrintDocumentAdapter(documentName: String?): PrintDocumentAdapter = object : PrintDocumentAdapter() {
        override fun onLayout(o: PrintAttributes?, n: PrintAttributes?, c: CancellationSignal?, cb: LayoutResultCallback?, e: Bundle?) {}
        override fun onWrite(p: Array<out PageRange>?, d: ParcelFileDescriptor?, c: CancellationSignal?, cb: WriteResultCallback?) {}
    }

    companion object {
        val loaded = mutableListOf<WebView>()
    }
}

/** PrintManager whose print() queues the job (name and adapter) as the print spooler would take it. */
@Implements(PrintManager::class)
class SpoolingPrintManager {
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs += printJobName to documentAdapter
        return null
    }

    companion object {
        val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>()
    }
}
