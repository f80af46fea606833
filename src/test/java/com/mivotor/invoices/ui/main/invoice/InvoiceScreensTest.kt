package com.mivotor.invoices.ui.main.invoice

import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.mivotor.invoices.data.entities.DocumentClient
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import saldo.invoice.app.R
import saldo.utils.view.FloatingActionMenu
import saldo.utils.view.OneLineEditRow
import saldo.utils.view.OneLineRowWithDouble
import saldo.utils.view.OneLineRowWithPercentage
import saldo.utils.view.OneLineRowWithPrice
import saldo.utils.view.simple_search_view.SimpleSearchView
import testing.AppScreens
import testing.MainScreen
import testing.ScreenTest

/**
 * The invoice jobs through the app's screens, over invoice 0042 (Ada, one $50.00 design item)
 * stored before the app starts (DocumentSeed).
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceScreensTest : ScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun started(seed: () -> Unit = {}): MainScreen = start { backend ->
        backend.settings.currency = DocumentSeed.usd
        DocumentSeed.storeInvoice(RuntimeEnvironment.getApplication())
        seed()
    }

    /** The stored invoice opened in the editor, as a tap on its row opens it. */
    private fun opened(screen: MainScreen): InvoiceFragment {
        screen.open(R.id.action_global_open_invoice, Bundle().apply { putString("Editor.ID_EXTRA", "inv-42") })
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("0042")
        return screen.current() as InvoiceFragment
    }

    /** J5: the invoices tab lists the stored invoice with its client and total. */
    @Test
    fun invoicesTabListsTheStoredInvoice() {
        val screen = started()
        AppScreens.settle { screen.page().view?.findViewById<RecyclerView>(R.id.rvInvoices)?.adapter?.itemCount ?: 0 > 0 }
        screen.waitForText("Ada")
        screen.waitForText("50.00")
    }

    /**
     * J5: the top-bar search covers the title while open and lists the invoices whose number or
     * client name holds the text; no match says so; back closes it and shows the title again,
     * and the + menu opens with its words.
     */
    @Test
    fun searchFindsByNumberAndClientName() {
        val screen = start { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeInvoice(app)
            val grace = DocumentClient(clientId = "c-grace", docId = "inv-51", name = "Grace")
            DocumentSeed.withRepositories(app) { invoices, _ ->
                invoices.saveInvoice(DocumentSeed.invoice.copy(id = "inv-51", number = "0051", documentClient = grace)).blockingGet()
            }
        }
        // The rows' numbers, as "#0042 - Design" shows them.
        fun listed() = screen.texts().filter { it.startsWith("#") }.map { it.substringBefore(" ") }
        AppScreens.settle { listed().size == 2 }
        val bar = screen.find<SimpleSearchView>(R.id.searchView)
        val title = screen.find<View>(R.id.title)
        // The open bar hides the title as a search bar does: shown over all of it, opaque.
        fun titleCovered() = bar.isShown && bar.background?.opacity == PixelFormat.OPAQUE &&
            Rect().also { bar.getGlobalVisibleRect(it) }.contains(Rect().also { title.getGlobalVisibleRect(it) })
        screen.click(R.id.btnTopBarSearch)
        assertTrue(titleCovered())
        val field = bar.searchEditText
        for ((query, number) in listOf("42" to "#0042", "grac" to "#0051")) {
            screen.type(field, query)
            AppScreens.settle { listed() == listOf(number) }
        }
        screen.type(field, "zzz")
        screen.waitForText(app.getString(R.string.text_empty_result_by_search))
        assertEquals(emptyList<String>(), listed())
        // Back closes the search and the title shows again.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) screen.activity.window.decorView.dispatchKeyEventPreIme(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        assertTrue(title.isShown && !titleCovered())
        // The + menu that hid with the bottom bar during the search opens with its words again.
        screen.click(screen.find<FloatingActionMenu>(R.id.actionButtonMenu).mainButton)
        assertTrue(screen.texts().containsAll(listOf("New estimate", "Time tracker", "New invoice")))
    }

    /** J5: invoices issued on one day at different hours are listed under one date header. */
    @Test
    fun sameDayInvoicesShareOneDateHeader() {
        val day = DateTime.now(DateTimeZone.UTC).withTimeAtStartOfDay().minusDays(1)
        val screen = start("days@example.com") { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.withRepositories(app) { invoices, _ ->
                invoices.saveInvoice(DocumentSeed.invoice.copy(issueDate = day.plusHours(9))).blockingGet()
                invoices.saveInvoice(DocumentSeed.invoice.copy(id = "inv-51", number = "0051", issueDate = day.plusHours(15),
                    documentClient = DocumentClient(clientId = "c-grace", docId = "inv-51", name = "Grace"))).blockingGet()
            }
        }
        AppScreens.settle { screen.texts().count { it.startsWith("#") } == 2 }
        assertEquals(1, screen.texts().count { it == DateTimeFormat.mediumDate().print(day) })
    }

    /** J10: a 10% and then a fixed discount set on a new, unsaved invoice count in its total and are stored on Save. */
    @Test
    fun discountOnANewInvoiceIsKept() {
        val screen = started()
        screen.open(R.id.action_global_open_invoice)
        screen.waitFor(R.id.invoiceFragment)
        screen.addItem(R.id.invoiceFragment, "Hosting", "200.00")
        screen.setDiscounts(R.id.invoiceFragment)
        val id = (screen.current() as InvoiceFragment).viewModel.invoicePair.invoice!!.id
        screen.click(R.id.btnSave)
        AppScreens.settle { DocumentSeed.invoice(app, id)?.let { it.discount?.amount?.cents == 1_500L && it.total.cents == 18_500L } == true }
    }

    /**
     * J6, a new install's first invoice: the tutorial's hints lead from the business to the client, the
     * item (whose row can then be edited) and the instructions to "document ready"; Done ends the
     * tutorial, so the next new invoice shows no hint.
     */
    @Test
    fun firstInvoiceWalksTheTutorial() {
        val screen = start("new@example.com") { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeClient(RuntimeEnvironment.getApplication())
        }
        screen.newDocument("New invoice", R.id.invoiceFragment)
        AppScreens.settle { screen.tutorialHints() == listOf(R.id.tutorialHintBusiness) }
        screen.addBusiness(R.id.invoiceFragment, "Ada Studio")
        AppScreens.settle { screen.tutorialHints() == listOf(R.id.tutorialHintClient) }
        screen.pickClient(R.id.invoiceFragment, "Ada")
        AppScreens.settle { screen.tutorialHints() == listOf(R.id.tutorialHintItem) }
        screen.addItem(R.id.invoiceFragment, "Hosting", "200.00")
        screen.clickRow(screen.find(R.id.rvItems), 0)
        screen.waitFor(R.id.editDocumentItemFragment)
        screen.type(screen.find<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView, "250.00")
        screen.click(R.id.btnTopBarClose)
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("250.00")
        AppScreens.settle { screen.tutorialHints() == listOf(R.id.tutorialHintInstructions) }
        screen.click(R.id.tutorialHintInstructions)
        AppScreens.settle { screen.tutorialHints() == listOf(R.id.tutorialDone) }
        screen.click(R.id.tutorialDone)
        screen.click(R.id.btnSave)
        screen.waitFor(R.id.mainFragment)

        screen.newDocument("New invoice", R.id.invoiceFragment)
        val editor = screen.current() as InvoiceFragment
        AppScreens.settle { editor.viewModel.tutorial.step == 6 }
        assertEquals(emptyList<Int>(), screen.tutorialHints())
    }

    /** J6: an edited note is saved with the invoice; the editor closes and Room has the new note. */
    @Test
    fun editedInvoiceIsSaved() {
        val screen = started()
        opened(screen)
        screen.typeInRow(R.id.btnNotes, "Thanks for the order")
        screen.click(R.id.btnSave)
        AppScreens.settle { DocumentSeed.invoice(app, "inv-42")?.note == "Thanks for the order" }
    }

    /**
     * J7: in the item editor, part of a stored item's name shows it under the name; the tapped
     * suggestion fills the item with the catalog's price, listed on the invoice and counted in its total.
     */
    @Test
    fun itemPickedFromTheCatalogCountsInTheTotal() {
        val screen = started { DocumentSeed.storeCatalogItem(app) }
        opened(screen)
        screen.click(R.id.btnAddItem)
        screen.waitFor(R.id.editDocumentItemFragment)
        screen.type(screen.find<EditText>(R.id.etItemTitle), "hedge")
        screen.clickRow(screen.find(R.id.rvItems), 0)
        screen.click(R.id.btnTopBarDone)
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("Hedge trimming (hourly)")
        screen.waitForText("84.00")
    }

    /**
     * J7: a line saved at 15% off reads its discount after the price; tapped on the reopened invoice, it
     * shows the discount switch on with its 15%.
     */
    @Test
    fun reopenedDiscountedLineShowsItsDiscount() {
        val screen = started()
        opened(screen)
        screen.click(R.id.btnAddItem)
        screen.waitFor(R.id.editDocumentItemFragment)
        screen.type(screen.find<EditText>(R.id.etItemTitle), "Cedar fence panel")
        screen.type(screen.find<OneLineRowWithDouble>(R.id.tvQuantity).doubleView, "4")
        screen.type(screen.find<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView, "85.00")
        screen.click(R.id.switchDiscount)
        screen.type(screen.find<OneLineRowWithPercentage>(R.id.tvDiscountPercentage).percentageView, "15")
        screen.click(R.id.btnTopBarDone)
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("4 x \$85.00 − Discount 15%")
        screen.waitForText("289.00")
        screen.click(R.id.btnSave)
        screen.waitFor(R.id.mainFragment)
        AppScreens.settle { DocumentSeed.invoice(app, "inv-42")?.documentItems?.any { it.discount?.percentage == 15.0 } == true }
        opened(screen)
        screen.waitForText("Cedar fence panel")
        screen.clickRow(screen.find(R.id.rvItems), 0)
        screen.waitFor(R.id.editDocumentItemFragment)
        AppScreens.settle { screen.find<SwitchCompat>(R.id.switchDiscount).isChecked }
        assertEquals("15%", screen.find<OneLineRowWithPercentage>(R.id.tvDiscountPercentage).percentageView.text.toString())
    }

    /** J10: a new number typed in the number editor is the invoice's number. */
    @Test
    fun numberEditorRenumbersTheInvoice() {
        val screen = started()
        opened(screen)
        screen.click(R.id.btnInvoiceTitle)
        screen.waitFor(R.id.editNumberBottomDialog)
        screen.type(screen.find<EditText>(R.id.etNumber), "0100")
        screen.click(R.id.btnSave)
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("0100")
    }

    /** J13: mark paid opens the payment sheet at the balance due; the saved payment pays it off. */
    @Test
    fun markPaidRecordsThePayment() {
        val screen = started()
        opened(screen)
        screen.click(R.id.btnMarkPaid)
        screen.waitFor(R.id.editPaymentBottomDialog)
        assertEquals("50.00", screen.find<EditText>(R.id.etAmount).text.toString().filter { it.isDigit() || it == '.' })
        screen.click(R.id.btnSave)
        screen.waitFor(R.id.invoiceFragment)
        val fragment = screen.current() as InvoiceFragment
        AppScreens.settle { fragment.viewModel.invoicePair.invoice?.balanceDue?.cents == 0L }
    }

    /** J14: the preview renders the invoice into HTML from preview_template_3.html. */
    @Test
    fun previewShowsTheInvoice() {
        val screen = started()
        opened(screen)
        screen.click(R.id.btnPreview)
        screen.waitFor(R.id.previewInvoiceFragment)
        val web = screen.find<WebView>(R.id.wvPreview)
        AppScreens.settle { org.robolectric.Shadows.shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("0042") == true }
    }

    /** J17: duplicate from the more-actions sheet makes a new draft with the next number and no items. */
    @Test
    fun duplicateMakesANewDraft() {
        val screen = started()
        opened(screen)
        screen.click(R.id.btnMore)
        screen.waitFor(R.id.moreActionInvoiceBottomDialog)
        screen.click(R.id.btnDuplicate)
        screen.waitFor(R.id.invoiceFragment)
        // The copy is saved off the main thread; getInvoicesPage takes (limit, offset) as its pager calls it.
        var copies = emptyList<com.mivotor.invoices.data.entities.Invoice>()
        AppScreens.settle {
            copies = DocumentSeed.withRepositories(app) { invoices, _ -> invoices.getInvoicesPage(10, 0) }
            copies.size > 1
        }
        val copy = copies.single { it.id != "inv-42" }
        assertNotEquals("0042", copy.number)
        assertTrue(copy.documentItems.isEmpty())
        assertEquals("Draft", copy.sentState)
    }

    /** J17: delete from the more-actions sheet, confirmed, archives the invoice in Room. */
    @Test
    fun deleteArchivesTheInvoice() {
        val screen = started()
        opened(screen)
        screen.click(R.id.btnMore)
        screen.waitFor(R.id.moreActionInvoiceBottomDialog)
        screen.click(R.id.btnDelete)
        lateinit var confirm: androidx.appcompat.app.AlertDialog
        AppScreens.settle {
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)
                ?.takeIf { it.isShowing }?.also { confirm = it } != null
        }
        screen.click(confirm.getButton(android.content.DialogInterface.BUTTON_NEGATIVE))
        AppScreens.settle { DocumentSeed.invoice(app, "inv-42")?.archived == true }
    }

    /** J17: with three documents stored (the free limit), duplicate opens the paywall and makes no copy. */
    @Test
    fun duplicateOverTheFreeLimitOpensThePaywall() {
        val screen = start { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeAtFreeLimit(app)
        }
        opened(screen)
        screen.click(R.id.btnMore)
        screen.waitFor(R.id.moreActionInvoiceBottomDialog)
        screen.click(R.id.btnDuplicate)
        screen.waitFor(R.id.monthlySoftPaywallFragment)
        val stored = DocumentSeed.withRepositories(app) { invoices, _ -> invoices.getInvoicesPage(10, 0) }
        assertEquals(setOf("inv-42", "inv-43"), stored.map { it.id }.toSet())
    }

    /** J10: a shipping price set in the shipping editor is added to the invoice's total. */
    @Test
    fun shippingPriceCountsInTheTotal() {
        val screen = started()
        opened(screen)
        screen.click(R.id.vShipping)
        screen.waitFor(R.id.editShippingFragment)
        screen.type(screen.find<OneLineRowWithPrice>(R.id.deliveryRow).priceView, "5.00")
        screen.click(R.id.btnTopBarClose)
        screen.waitFor(R.id.invoiceFragment)
        screen.waitForText("55.00")
    }
}
