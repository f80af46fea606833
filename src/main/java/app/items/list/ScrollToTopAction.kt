package app.items.list

import androidx.recyclerview.widget.RecyclerView
import com.mivotor.invoices.ui.main.more.items.ItemsListFragment
import saldo.invoice.app.R

class ScrollToTopAction(private val fragment: ItemsListFragment) : () -> Unit {
	override fun invoke() {
		// requireView throws if the fragment has no view at this point.
		fragment.requireView().findViewById<RecyclerView>(R.id.rvInvoiceItems).smoothScrollToPosition(0)
	}
	
}
