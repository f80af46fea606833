/*
 * Click handler that posts EstimateEvent.Cancel to the view model's actions and then runs
 * checkStep5Tutorial.
 */
package app.estimate

import android.view.View

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class ResetClickListener(
    val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.viewModel.actions.postValue(EstimateEvent.Cancel)
        fragment.viewModel.checkStep5Tutorial()
    }
}
