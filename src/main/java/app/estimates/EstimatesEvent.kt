/*
 * Screen commands posted through the view model's single-event stream; Idle follows each sync
 * call.
 */
package app.estimates

sealed class EstimatesEvent {
    class ShowFilter(val filterType: Int) : EstimatesEvent()
    class ShowDateRange(val startMillis: Long, val endMillis: Long) : EstimatesEvent()
    class OpenEstimate(val estimateId: String) : EstimatesEvent()
    object Idle : EstimatesEvent()
}
