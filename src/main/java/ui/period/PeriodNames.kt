package ui.period

import app.rx.events.SingleEventLiveData

// The seven period options under the names the select-period dialog uses, in index order.
val PeriodFilterViewModel.today get() = options[0]
val PeriodFilterViewModel.thisWeek get() = options[1]
val PeriodFilterViewModel.thisMonth get() = options[2]
val PeriodFilterViewModel.last7Days get() = options[3]
val PeriodFilterViewModel.last30Days get() = options[4]
val PeriodFilterViewModel.all get() = options[5]
val PeriodFilterViewModel.custom get() = options[6]

/** Sends the picked period's index as the selection. */
object PeriodSelector {
    fun select(index: Int, selection: SingleEventLiveData<PeriodOption>) {
        selection.value = PeriodOption.IndexedPeriod(index)
    }
}
