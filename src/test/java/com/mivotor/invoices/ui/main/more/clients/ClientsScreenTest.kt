package com.mivotor.invoices.ui.main.more.clients

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.ui.base.editor.preview.invoice.PreviewInvoiceFragment
import com.mivotor.invoices.ui.main.invoice.DocumentSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import saldo.utils.view.TwoLineRowSimple
import testing.AppScreens
import testing.MainScreen
import testing.ScreenTest

/**
 * J23: More → Clients; a client created on the edit screen (name and email, saved from the top
 * bar) closes the editor and shows up in the client list.
 */
@RunWith(RobolectricTestRunner::class)
class ClientsScreenTest : ScreenTest() {

    @Test
    fun createdClientIsListed() {
        val screen = start()
        // The new-client editor asks for the contacts (name suggestions) on open.
        shadowOf(screen.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        assertEquals(R.id.clientsListFragment, screen.open(R.id.action_global_clientList))

        screen.click(R.id.btnCreateClient)
        screen.waitFor(R.id.editClientFragment)
        screen.type(screen.find<EditText>(R.id.etClientName), "Grace Hopper")
        screen.typeInRow(R.id.etClientEmail, "grace@example.com")
        screen.click(R.id.btnTopBarSave)

        screen.waitFor(R.id.clientsListFragment)
        screen.waitForText("Grace Hopper")
    }

    /** The row of the client [name] in the client list the screen shows now. */
    private fun row(screen: MainScreen, name: String): View? {
        val list = screen.find<RecyclerView>(R.id.rvClients)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TwoLineRowSimple>(R.id.twoLineRowClient)?.text == name }
    }

    /**
     * J23: More -> Clients, a tap on a stored client opens it in the editor with its fields; a
     * phone changed there is saved and shown on the client's row.
     */
    @Test
    fun tappedClientOpensInTheEditor() {
        val screen = start()
        shadowOf(screen.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        screen.openFromMore(R.id.btnClients)
        screen.waitFor(R.id.clientsListFragment)
        screen.click(R.id.btnCreateClient)
        screen.waitFor(R.id.editClientFragment)
        screen.type(screen.find<EditText>(R.id.etClientName), "Ada Lovelace")
        screen.click(R.id.btnTopBarSave)
        screen.waitFor(R.id.clientsListFragment)

        AppScreens.settle { row(screen, "Ada Lovelace") != null }
        screen.click(row(screen, "Ada Lovelace")!!)
        screen.waitFor(R.id.editClientFragment)
        assertEquals("Ada Lovelace", screen.find<EditText>(R.id.etClientName).text.toString())
        screen.typeInRow(R.id.etClientPhone, "+44 20 7946 0018")
        screen.click(R.id.btnTopBarSave)

        screen.waitFor(R.id.clientsListFragment)
        AppScreens.settle { row(screen, "Ada Lovelace")?.findViewById<TwoLineRowSimple>(R.id.twoLineRowClient)?.secondaryText == "+44 20 7946 0018" }
    }

    /**
     * J23: a client edited while an invoice uses it (its id, as a contact's, matches the stored
     * invoice's number, which the draft check looks up): "Yes, update drafts" leaves another
     * client's estimate with that client.
     */
    @Test
    fun updatedDraftsKeepOtherClientsEstimates() {
        val app = RuntimeEnvironment.getApplication()
        val screen = start("drafts@example.com") { backend ->
            backend.settings.currency = DocumentSeed.usd
            DocumentSeed.storeInvoice(app)
            DocumentSeed.storeEstimate(app)
            DocumentSeed.storeClient(app, Client(id = "0042", email = "bob@example.com", name = "Bob"))
        }
        shadowOf(screen.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        screen.openFromMore(R.id.btnClients)
        screen.waitFor(R.id.clientsListFragment)
        AppScreens.settle { row(screen, "Bob") != null }
        screen.click(row(screen, "Bob")!!)
        screen.waitFor(R.id.editClientFragment)
        screen.typeInRow(R.id.etClientPhone, "555 0100")
        screen.click(R.id.btnTopBarSave)
        val editor = screen.current()
        AppScreens.settle { editor.childFragmentManager.findFragmentByTag("system_dialog")?.view != null }
        screen.click(R.id.btn1, editor.childFragmentManager.findFragmentByTag("system_dialog")!!)
        screen.waitFor(R.id.clientsListFragment)
        // The editor closes once the drafts are updated.
        assertEquals("Ada", DocumentSeed.withRepositories(app) { _, estimates ->
            estimates.getEstimateByNumber("est-7").blockingGet()?.documentClient?.name })
    }

    /**
     * J23 from a preview: Send on an invoice with no client offers to add one and opens the client
     * list, where a tap hands the picked client back to the preview's invoice.
     */
    @Test
    fun previewPickReturnsTheClient() {
        val screen = start { backend ->
            backend.settings.currency = DocumentSeed.usd
            val app = RuntimeEnvironment.getApplication()
            DocumentSeed.withRepositories(app) { invoices, _ -> invoices.saveInvoice(DocumentSeed.invoice.copy(documentClient = null)).blockingGet() }
            DocumentSeed.storeClient(app, Client(email = "grace@example.com", name = "Grace Hopper"))
        }
        screen.open(R.id.action_global_open_invoice, Bundle().apply { putString("Editor.ID_EXTRA", "inv-42") })
        screen.waitFor(R.id.invoiceFragment)
        screen.click(R.id.btnPreview)
        screen.waitFor(R.id.previewInvoiceFragment)
        val preview = screen.current() as PreviewInvoiceFragment
        screen.click(R.id.btnSend)
        AppScreens.settle { preview.childFragmentManager.findFragmentByTag("system_dialog")?.view != null }
        screen.click(R.id.btn1, preview.childFragmentManager.findFragmentByTag("system_dialog")!!)

        screen.waitFor(R.id.clientsListFragment)
        AppScreens.settle { row(screen, "Grace Hopper") != null }
        screen.click(row(screen, "Grace Hopper")!!)
        screen.waitFor(R.id.previewInvoiceFragment)
        AppScreens.settle { preview.invoiceViewModel.invoicePair.invoice?.documentClient?.name == "Grace Hopper" }
    }
}
