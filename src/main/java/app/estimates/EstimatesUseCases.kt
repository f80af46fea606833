package app.estimates

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.liveData
import app.di2.AccountRepositoryHolder
import app.di2.CurrencyProvider
import app.di2.EstimatePagingDependencies
import app.di2.EstimatePagingDeps
import app.di2.EstimatesPager
import app.repository.AppSettings
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.data.entities.PeriodFilter

/** The list's use cases as the view model calls them, on the holders the injector gives it. */

/** The saved period filter of the estimates list. */
operator fun AccountRepositoryHolder.invoke(): PeriodFilter = accountRepository.estimatesPeriodFilter

/** The saved filter whose start and end are the custom range. */
operator fun CurrencyProvider.invoke(): PeriodFilter = accountRepository.estimatesPeriodFilter

/** Estimates within [dateFrom]..[dateTo]. */
operator fun EstimatesPager.invoke(dateFrom: Long, dateTo: Long): LiveData<PagingData<EstimatesState>> =
    loadEstimates(dateFrom, dateTo)

/** Every estimate, newest first, with date headers. */
operator fun EstimatePagingDeps.invoke(): LiveData<PagingData<EstimatesState>> =
    Pager(getPagingConfig()) { estimatesRepository.getEstimatesPaged() }.liveData.map(mapPagingDataEstimate::mapEstimates)

/** Estimates matching the search [key]. */
operator fun EstimatePagingDependencies.invoke(key: String): LiveData<PagingData<EstimatesState>> =
    Pager(getPagingConfig()) { estimatesRepository.searchEstimatesPaged(key) }.liveData.map(mapPagingDataEstimate::mapEstimates)

/** Stores the period filter of the estimates list. */
class SetEstimatePeriodFilter(val repository: AppSettings) {
    operator fun invoke(filter: PeriodFilter) = repository.saveEstimatePeriodFilter(filter)
}

fun AppSettings.saveEstimatePeriodFilter(filter: PeriodFilter) {
    estimatesPeriodFilter = filter
}

/** Setter forms of the filter's properties. */
fun PeriodFilter.setFilterDate(value: Int) { filterDate = value }
fun PeriodFilter.setStartDate(value: Long?) { startDate = value }
fun PeriodFilter.setEndDate(value: Long?) { endDate = value }

/** The getter form of the view model's events. */
operator fun <T> SingleEventLiveData<T>.invoke(): SingleEventLiveData<T> = this

/** Shows the custom range [periodStart]..[periodEnd] as the period's label. */
fun EstimatesViewModel.showRange(periodStart: Long, periodEnd: Long) = showRange(periodStart, periodEnd)
