package com.mivotor.invoices.ui.main.more.items.edit

import androidx.appcompat.app.AppCompatActivity
import app.itemeditor.PriceChangeCallback
import com.mivotor.invoices.data.entities.Item
import databinding.FragmentEditItemBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import saldo.invoice.app.R
import saldo.utils.entities.Money

/**
 * The item editor's screen (R.layout.fragment_edit_item through its binding) under the app theme:
 * its views are found and a unit price typed into the price row reaches the edited item through
 * the row's price listener and the editor's PriceChangeCallback, as FragmentBinder wires them.
 */
@RunWith(RobolectricTestRunner::class)
class EditItemScreenTest {

    @Test
    fun typedUnitPriceReachesTheEditedItem() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        val binding = FragmentEditItemBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)

        val priceView = binding.tvUnitPrice.priceView
        assertTrue(binding.toolbar.btnTopBarSave.isShown)
        assertEquals(activity.getString(R.string.label_item_name), binding.etItemTitle.hint.toString())

        val original = Item()
        val edited = Item()
        priceView.setOnPriceChangedListener { price -> PriceChangeCallback(price).invoke(original, edited) }

        priceView.requestFocus()
        priceView.setText("12.50")

        assertEquals(Money(1250), edited.price)
        assertEquals(Money(0), original.price)
    }
}
