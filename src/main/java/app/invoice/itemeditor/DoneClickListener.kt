/*
 * Done button handler: logs an analytics event, then commits the current item pair through a
 * DiscountSaver.
 */
package app.invoice.itemeditor

import android.view.View
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class DoneClickListener(val fragment: EditDocumentItemFragment) : (View) -> Unit {
    override operator fun invoke(it: View) = Unit.let {
        val viewModel = fragment.viewModel
        // Sent before commitItem runs, so it is logged whatever the commit's outcome.
        viewModel.analyticsCore.sendEvent("item_done_clicked")
        viewModel.commitItem(
                viewModel.itemPair,
                DiscountSaver(viewModel))
    }
}
