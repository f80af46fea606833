/*
 * On a view click, calls the view model's onShareClicked with the "data" tag.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class DataTabReselect(
    private val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.onShareClicked("data")
    }
}
