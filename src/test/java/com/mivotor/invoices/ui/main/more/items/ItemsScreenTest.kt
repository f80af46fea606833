package com.mivotor.invoices.ui.main.more.items

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.repository2.LocalItemRepository
import com.mivotor.invoices.data.entities.Item
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import saldo.utils.entities.Money
import saldo.utils.view.OneLineRowWithPrice
import saldo.utils.view.TwoLineRow
import testing.AppScreens
import testing.MainScreen
import testing.ScreenTest
import testing.openAppDatabase

/**
 * J24: More → Items; an item created on the edit screen (name and unit price, saved from the top
 * bar) closes the editor and shows up in the item list at once, as does a changed price.
 */
@RunWith(RobolectricTestRunner::class)
class ItemsScreenTest : ScreenTest() {

    @Test
    fun createdAndEditedItemsAreListedAtOnce() {
        val screen = start()
        openItems(screen, 0)
        for ((name, price) in listOf("Tile grout, 5 kg bag" to "18.75", "Logo design" to "120.00")) {
            screen.click(R.id.btnCreateItem)
            screen.waitFor(R.id.editItemFragment)
            screen.type(screen.find<EditText>(R.id.etItemTitle), name)
            screen.type(screen.find<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView, price)
            screen.click(R.id.btnTopBarSave)
            screen.waitFor(R.id.itemsListFragment)
            screen.waitForText(name)
        }

        val list = screen.find<RecyclerView>(R.id.rvInvoiceItems)
        screen.clickRow(list, names(list).indexOf("Tile grout, 5 kg bag"))
        screen.waitFor(R.id.editItemFragment)
        screen.type(screen.find<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView, "19.50")
        screen.click(R.id.btnTopBarSave)
        screen.waitFor(R.id.itemsListFragment)
        screen.waitForText("19.50")
    }

    /** The names the list's rows show. */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TwoLineRow).text }

    /** A finger's swipe to the left across the list's row that shows [name]. */
    private fun swipeLeft(list: RecyclerView, name: String) {
        val row = list.getChildAt(names(list).indexOf(name))
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.8f,
            MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_MOVE to 0.1f, MotionEvent.ACTION_UP to 0.1f)) {
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, list.width * x, y, 0)
                .also { list.dispatchTouchEvent(it) }.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** More -> Items, tapped; the list once it shows [count] rows. */
    private fun openItems(screen: MainScreen, count: Int): RecyclerView {
        screen.openFromMore(R.id.btnItems)
        screen.waitFor(R.id.itemsListFragment)
        return screen.find<RecyclerView>(R.id.rvInvoiceItems).also { list -> AppScreens.settle { list.childCount == count } }
    }

    /**
     * J24: More -> Items, a swiped item leaves the list with an Undo; Undo keeps it, and once the
     * snackbar has ended the item is archived and stays gone when the list opens again.
     */
    @Test
    fun swipedItemIsArchivedAndUndoKeepsIt() {
        val screen = start {
            val database = openAppDatabase(RuntimeEnvironment.getApplication())
            Executors.newSingleThreadExecutor().submit {
                LocalItemRepository(database).run {
                    updateItem(Item("Hull survey", Money(64_000))).blockingGet()
                    updateItem(Item("Rigging check", Money(12_000))).blockingGet()
                }
            }.get()
            database.close()
        }
        var list = openItems(screen, 2)

        swipeLeft(list, "Rigging check")
        AppScreens.settle { names(list) == listOf("Hull survey") }
        screen.click(screen.activity.findViewById<View>(com.google.android.material.R.id.snackbar_action))
        AppScreens.settle { names(list).contains("Rigging check") }

        swipeLeft(list, "Hull survey")
        // The snackbar runs out (LENGTH_LONG), which commits the delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // The archived list reaches the screen as Back is pressed: the list is still being diffed then.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.waitFor(R.id.mainFragment)

        list = openItems(screen, 1)
        assertEquals(listOf("Rigging check"), names(list))
    }
}
