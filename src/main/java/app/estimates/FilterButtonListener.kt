/*
 * On a click from any view, sends a ShowFilter event carrying the filter's current filterDate to
 * the view model's events.
 */
package app.estimates

import android.view.View
import com.mivotor.invoices.ui.main.estimates.EstimatesFragment

class FilterButtonListener(val fragment: EstimatesFragment) : (View) -> Unit {
		override fun invoke(anyView: View) {
				with(fragment) {
						with(viewModel) {
								val newState = EstimatesEvent.ShowFilter(filter.filterDate)

								events().setValue(newState)
						}
				}
		}
}
