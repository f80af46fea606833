/*
 * Applies a picked date range to the estimates screen. It sets the filter's date option to 6,
 * stores the start and end, and saves the filter. It then shows the range and observes the
 * estimates loaded for it.
 */
package app.estimates

import com.mivotor.invoices.ui.main.estimates.EstimatesFragment

class EstimatesClickHandler(val fragment: EstimatesFragment) : (Long, Long) -> Unit {
		override fun invoke(startDate: Long, endDate: Long) {
				with(fragment) {
						with(viewModel) {
								with(filter) {
										setFilterDate(6)
										setStartDate(startDate)
										setEndDate(endDate)
								}

								setEstimatePeriodFilter.repository.saveEstimatePeriodFilter(filter)

								showRange(periodStart = startDate, periodEnd = endDate)

								observeData(getEstimatesByFilter.loadEstimates(startDate, endDate))
						}
				}
		}


}
