package app.items.list

import androidx.recyclerview.widget.RecyclerView
import com.mivotor.invoices.ui.main.more.items.ItemsListFragment
import saldo.invoice.app.R

class ScrollToTopAction(private val fragment: ItemsListFragment) : () -> Unit {
	override fun invoke() {
		// A list committed after the user left the screen has no view left to scroll.
		fragment.view?.findViewById<RecyclerView>(R.id.rvInvoiceItems)?.smoothScrollToPosition(0)
	}
	
}
