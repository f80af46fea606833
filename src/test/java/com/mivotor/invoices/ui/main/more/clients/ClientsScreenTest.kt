package com.mivotor.invoices.ui.main.more.clients

import android.Manifest
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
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
}
