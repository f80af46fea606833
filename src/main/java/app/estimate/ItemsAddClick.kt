/*
 * On a click, passes the current working estimate to updateEstimate together with an
 * AddItemClickAction bound to the view model.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class ItemsAddClick(
    private val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.run {
            this.updateEstimate(estimatePair.estimate, AddItemClickAction(this))
        }
    }
}
