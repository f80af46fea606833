package com.mivotor.invoices.ui.main.more.items

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import saldo.invoice.app.R
import saldo.utils.view.OneLineRowWithPrice
import testing.ScreenTest

/**
 * J24: More → Items; an item created on the edit screen (name and unit price, saved from the top
 * bar) closes the editor and shows up in the item list.
 */
@RunWith(RobolectricTestRunner::class)
class ItemsScreenTest : ScreenTest() {

    @Test
    fun createdItemIsListed() {
        val screen = start()
        assertEquals(R.id.itemsListFragment, screen.open(R.id.action_mainFragment_to_items_list))

        screen.click(R.id.btnCreateItem)
        screen.waitFor(R.id.editItemFragment)
        screen.type(screen.find<EditText>(R.id.etItemTitle), "Logo design")
        screen.type(screen.find<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView, "120.00")
        screen.click(R.id.btnTopBarSave)

        screen.waitFor(R.id.itemsListFragment)
        screen.waitForText("Logo design")
    }
}
