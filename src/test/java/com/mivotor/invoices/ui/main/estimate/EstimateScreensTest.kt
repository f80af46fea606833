package com.mivotor.invoices.ui.main.estimate

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.EstimateSyncService
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.network.entities.SyncEvent
import com.mivotor.invoices.data.network.entities.SyncPayload
import com.mivotor.invoices.ui.main.estimates.EstimatesFragment
import com.mivotor.invoices.ui.main.invoice.DocumentSeed
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import com.mivotor.invoices.ui.main.invoice.addBusiness
import com.mivotor.invoices.ui.main.invoice.pickClient
import com.mivotor.invoices.ui.main.invoice.addItem
import com.mivotor.invoices.ui.main.invoice.dismissHints
import com.mivotor.invoices.ui.main.invoice.newDocument
import com.mivotor.invoices.ui.main.invoice.setDiscounts
import com.mivotor.invoices.ui.main.invoice.tutorialHints
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.SimpleSearchView
import testing.AppScreens
import testing.MainScreen
import testing.ScreenTest

/** The estimate jobs through the app's screens, over estimate E-0007 stored before the start. */
@RunWith(RobolectricTestRunner::class)
class EstimateScreensTest : ScreenTest() {

    private fun started(): MainScreen = start { backend ->
        backend.settings.currency = DocumentSeed.usd
        DocumentSeed.storeEstimate(RuntimeEnvironment.getApplication())
    }

    /** J19: the estimates tab, tapped after the More tab, lists the stored estimate. */
    @Test
    fun estimatesTabListsTheStoredEstimate() {
        val screen = started()
        val tabs = screen.activity.findViewById<View>(R.id.bottomNavigation)
        screen.click(tabs.findViewById<View>(R.id.moreFragment))
        AppScreens.settle { screen.tabs().navController.currentDestination?.id == R.id.moreFragment }
        screen.click(tabs.findViewById<View>(R.id.estimatesFragment))
        AppScreens.settle { screen.page() is EstimatesFragment && screen.page().view != null }
        AppScreens.settle { screen.page().requireView().findViewById<RecyclerView>(R.id.rvEstimates).adapter?.itemCount ?: 0 > 0 }
        screen.waitForText("E-0007")
    }

    /** J20: a new estimate from the main screen is saved with the note typed in the editor. */
    @Test
    fun newEstimateIsSaved() {
        val screen = started()
        screen.open(R.id.action_mainFragment_to_estimateFragment)
        screen.waitFor(R.id.estimateFragment)
        screen.typeInRow(R.id.btnNotes, "Valid for 30 days")
        screen.click(R.id.btnSave)
        AppScreens.settle {
            DocumentSeed.withRepositories(RuntimeEnvironment.getApplication()) { _, estimates -> estimates.getEstimateCount() } == 2
        }
    }

    /**
     * J20, a new install's first estimate: each dismissed hint shows the next; with no business or
     * client, the dismissed instructions hint leaves the estimate "not filled" (step 7), and the
     * business and client added then make it "document ready".
     */
    @Test
    fun firstEstimateWalksTheTutorial() {
        val screen = start("new@example.com") { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeClient(RuntimeEnvironment.getApplication())
        }
        screen.newDocument("New estimate", R.id.estimateFragment)
        screen.dismissHints(R.id.tutorialHintBusiness, R.id.tutorialHintClient)
        AppScreens.settle { screen.tutorialHints() == listOf(R.id.tutorialHintItem) }
        screen.addItem(R.id.estimateFragment, "Hosting", "200.00")
        AppScreens.settle { screen.tutorialHints() == listOf(R.id.tutorialHintInstructions) }
        screen.click(R.id.tutorialHintInstructions)
        val editor = screen.current() as EstimateFragment
        AppScreens.settle { editor.viewModel.tutorial.step == 7 && screen.tutorialHints().isEmpty() }
        screen.addBusiness(R.id.estimateFragment, "Ada Studio")
        screen.pickClient(R.id.estimateFragment, "Ada")
        AppScreens.settle { screen.tutorialHints() == listOf(R.id.tutorialDone) }
    }

    /** J21: make invoice turns the estimate into an invoice editor holding the estimate's items. */
    @Test
    fun makeInvoiceOpensTheConvertedInvoice() {
        val screen = started()
        screen.open(R.id.action_mainFragment_to_estimateFragment, Bundle().apply { putString("Editor.ID_EXTRA", "est-7") })
        screen.waitForText("E-0007")
        screen.click(R.id.btnMakeInvoice)
        screen.waitFor(R.id.invoiceFragment)
        val invoice = (screen.current() as InvoiceFragment).viewModel.invoicePair.invoice!!
        assertEquals(listOf("Design"), invoice.documentItems.map { it.itemName })
        assertEquals("Ada", invoice.documentClient?.name)
    }

    /**
     * J20: items added to a new estimate (the tutorial is over, as E-0007 is stored) stay listed
     * after a visit to the client picker and to photos.
     */
    @Test
    fun itemsStayListedAfterTheClientPickerAndPhotos() {
        val screen = start { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeEstimate(RuntimeEnvironment.getApplication())
            DocumentSeed.storeClient(RuntimeEnvironment.getApplication())
        }
        screen.open(R.id.action_mainFragment_to_estimateFragment)
        screen.waitFor(R.id.estimateFragment)
        screen.addItem(R.id.estimateFragment, "Hosting", "20.00")
        for ((row, part, close) in listOf(
            Triple(R.id.btnAddClient, R.id.selectClientListFragment, R.id.btnTopBarClose),
            Triple(R.id.btnAddPhoto, R.id.photosFragment, R.id.btnBack),
        )) {
            screen.click(row)
            screen.waitFor(part)
            screen.click(close)
            screen.waitFor(R.id.estimateFragment)
            screen.waitForText("Hosting")
        }
    }

    /** J10 on a new estimate: a 10% and then a fixed discount count in its total and are stored on Save. */
    @Test
    fun discountOnANewEstimateIsKept() {
        val screen = started()
        screen.open(R.id.action_mainFragment_to_estimateFragment)
        screen.waitFor(R.id.estimateFragment)
        screen.addItem(R.id.estimateFragment, "Hosting", "200.00")
        screen.setDiscounts(R.id.estimateFragment)
        val id = (screen.current() as EstimateFragment).viewModel.estimatePair.estimate!!.id
        screen.click(R.id.btnSave)
        AppScreens.settle {
            DocumentSeed.withRepositories(RuntimeEnvironment.getApplication()) { _, estimates -> estimates.getEstimateByNumber(id).toMaybe().onErrorComplete().blockingGet() }
                ?.let { it.discount?.amount?.cents == 1_500L && it.total.cents == 18_500L } == true
        }
    }

    /** J20 on E-0007: a tax named in the tax sheet, with the total unchanged, turns Save on and is stored. */
    @Test
    fun taxNamedOnAStoredEstimateIsKept() {
        // E-0007 as the editor computes it, so that only the tax differs from what is stored.
        val estimate = DocumentSeed.estimate.let { it.copy(documentItems = it.documentItems.map { item -> item.copy(subtotal = item.total) }) }
        val screen = start("taxes@example.com") { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.withRepositories(RuntimeEnvironment.getApplication()) { _, estimates -> estimates.saveEstimate(estimate).blockingGet() }
        }
        screen.open(R.id.action_mainFragment_to_estimateFragment, Bundle().apply { putString("Editor.ID_EXTRA", "est-7") })
        screen.waitForText("E-0007")
        screen.click(R.id.vTax)
        screen.waitFor(R.id.editTaxBottomDialog)
        screen.typeInRow(R.id.etTaxName, "VAT")
        screen.click(R.id.btnSave)
        screen.waitFor(R.id.estimateFragment)
        AppScreens.settle { screen.find<View>(R.id.btnSave).isEnabled }
        screen.click(R.id.btnSave)
        AppScreens.settle {
            DocumentSeed.withRepositories(RuntimeEnvironment.getApplication()) { _, estimates -> estimates.getEstimateByNumber("est-7").toMaybe().onErrorComplete().blockingGet() }
                ?.tax?.name == "VAT"
        }
    }

    /** J19: pulling the estimates list down syncs: an estimate only on the stand-in comes down and the spinner stops. */
    @Test
    fun pullDownBringsTheServerOnlyEstimate() {
        val screen = started()
        screen.click(screen.activity.findViewById<View>(R.id.bottomNavigation).findViewById<View>(R.id.estimatesFragment))
        AppScreens.settle { screen.page() is EstimatesFragment && screen.page().view != null }
        screen.waitForText("E-0007")
        screen.backend.retrofit.create(EstimateSyncService::class.java).postEstimates(SyncPayload(events = SyncEvent(listOf(
            Estimate(id = "est-310", currency = DocumentSeed.usd, number = "E-310"))))).blockingGet()
        val layout = screen.page().requireView().findViewById<SwipeRefreshLayout>(R.id.rvEstimatesSwipeToRefresh)
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        screen.waitForText("E-310")
        AppScreens.settle { !layout.isRefreshing }
    }

    /** J16: once Share has opened the share sheet for E-0007 with an added item, the editor holds what is stored and X closes it without asking. */
    @Test
    fun closeAfterShareLeavesAtOnce() {
        val screen = started()
        screen.open(R.id.action_mainFragment_to_estimateFragment, Bundle().apply { putString("Editor.ID_EXTRA", "est-7") })
        screen.waitForText("E-0007")
        screen.addItem(R.id.estimateFragment, "Hosting", "20.00")
        screen.click(R.id.btnShare)
        AppScreens.settle { shadowOf(screen.activity).nextStartedActivity != null }
        val editor = (screen.current() as EstimateFragment).viewModel
        AppScreens.settle { editor.estimatePair.estimate == editor.estimatePair.originalEstimate }
        screen.click(R.id.btnClose)
        screen.waitFor(R.id.mainFragment)
    }

    /** J17: with three documents stored (the free limit), an estimate's duplicate opens the paywall and makes no copy. */
    @Test
    fun duplicateOverTheFreeLimitOpensThePaywall() {
        val screen = start { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeAtFreeLimit(RuntimeEnvironment.getApplication())
        }
        screen.open(R.id.action_mainFragment_to_estimateFragment, Bundle().apply { putString("Editor.ID_EXTRA", "est-7") })
        screen.waitForText("E-0007")
        screen.click(R.id.btnMore)
        screen.waitFor(R.id.moreActionEstimateBottomDialog)
        screen.click(R.id.btnDuplicate)
        screen.waitFor(R.id.monthlySoftPaywallFragment)
        assertEquals(1, DocumentSeed.withRepositories(RuntimeEnvironment.getApplication()) { _, estimates -> estimates.getEstimateCount() })
    }

    /** J19: the top-bar search on the estimates tab leaves a deleted (archived) estimate out, also when its number matches. */
    @Test
    fun searchLeavesDeletedEstimatesOut() {
        val app = RuntimeEnvironment.getApplication()
        val screen = start("estimates@example.com") { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeEstimate(app)
            val deleted = Estimate(id = "est-8", currency = DocumentSeed.usd, number = "E-0008", archived = true)
            DocumentSeed.withRepositories(app) { _, estimates -> estimates.saveEstimate(deleted).blockingGet() }
        }
        screen.click(screen.activity.findViewById<View>(R.id.bottomNavigation).findViewById<View>(R.id.estimatesFragment))
        AppScreens.settle { screen.page() is EstimatesFragment && screen.page().view != null }
        screen.waitForText("E-0007")
        screen.click(R.id.btnTopBarSearch)
        val field = screen.find<SimpleSearchView>(R.id.searchView).searchEditText
        // A query that matches nothing first, so the list below is the search's own answer.
        screen.type(field, "zzz")
        AppScreens.settle { screen.texts().none { it.contains("E-00") } }
        screen.type(field, "E-0")
        AppScreens.settle { screen.texts().filter { it.contains("E-00") }.map { it.substringAfter("E-00").take(2) }.toSet() == setOf("07") }
    }
}
