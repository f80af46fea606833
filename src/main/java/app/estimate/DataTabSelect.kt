/*
 * On a view click, calls the view model's onMakeInvoiceClicked with the "data" tag.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class DataTabSelect(
    private val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.onMakeInvoiceClicked("data")
    }
}
