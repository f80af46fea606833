package app.invoice.list

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.bootstrap.AccountRepositoryHolder
import app.di2.CurrencyProvider
import app.invoice.document.InvoicePagingDependencies
import app.invoice.document.InvoicePagingProvider
import app.invoice.document.PriceFormatter
import app.paging.GetPagingConfig
import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.PeriodFilter
import com.mivotor.invoices.data.entities.TimeTracker
import com.mivotor.invoices.ui.main.invoices.InvoicesFragment
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime
import saldo.utils.entities.Money
import timetracking.TimeTrackerSaver
import java.util.TimerTask

// The names under which the invoice list's screen, listeners and steps reach its view model
// (TimeTrackerViewModel) and the helpers it holds.

/** The invoice list's stored period and paid-status filters, on the app settings. */
class InvoiceListPreferences(private val settings: AppSettings) {
    fun getPeriodFilter(): PeriodFilter = settings.invoicesPeriodFilter
    fun setPeriodFilter(filter: PeriodFilter) { settings.invoicesPeriodFilter = filter }
    fun getStatusFilter(): Int = settings.invoicesStatusFilter
    fun setStatusFilter(status: Int) { settings.invoicesStatusFilter = status }
}

val AccountRepositoryHolder.preferences: InvoiceListPreferences get() = InvoiceListPreferences(accountRepository)
val AccountRepositoryHolder.settings: InvoiceListPreferences get() = preferences
val CurrencyProvider.preferences: InvoiceListPreferences get() = InvoiceListPreferences(accountRepository)

val TimeTrackerViewModel.pagedInvoices get() = pagedInvoicesHolder
val TimeTrackerViewModel.statusFilter: Int get() = currentStatusFilter
/** The screen's states, each LiveEvent of allEvents. */
@Suppress("UNCHECKED_CAST")
val TimeTrackerViewModel.viewStates get() = allEvents as List<LiveData<out InvoicesState>>

fun InvoicesFragment.getViewModel(): TimeTrackerViewModel = viewModel

val InvoicesState.ErrorMessageState.message: String get() = text
val InvoicesState.TitleState.title: String get() = text
val InvoicesState.SubtitleState.subtitle: String get() = text
val TimeTrackerViewModel.getInvoices: InvoicePagingDependencies get() = invoiceRepository
val TimeTrackerViewModel.getInvoicesCustomDates: AccountRepositoryHolder get() = getInvoicesPeriodFilter
val TimeTrackerViewModel.getInvoicesByDate: InvoicePagingProvider get() = trackerRepository
val TimeTrackerViewModel.findInvoices get() = dataSource
val TimeTrackerViewModel.isShortTrackedTime get() = navigator
val TimeTrackerViewModel.saveTimeTracker: TimeTrackerSaver get() = invoiceHelper
fun TimeTrackerViewModel.getPeriodText() = periodText
fun TimeTrackerViewModel.getInvoiceNavigationEvents() = invoiceNavigationEvents
fun TimeTrackerViewModel.getSectionState() = sectionState

/** Creates the invoice from the running tracker. */
fun TimeTrackerViewModel.finishTimeTracker() = saveTimeTracker()

/** Stores [filter] as the list's period filter. */
fun TimeTrackerViewModel.setInvoicePeriodFilter(filter: PeriodFilter) {
    periodFilter = filter
    getInvoicesPeriodFilter.preferences.setPeriodFilter(filter)
}

fun TimeTrackerViewModel.launch(block: suspend CoroutineScope.() -> Unit) = launchMain(block)
fun TimeTrackerViewModel.runTask(block: suspend CoroutineScope.() -> Unit) = launchMain(block)
fun TimeTrackerViewModel.launchJob(block: suspend CoroutineScope.() -> Unit) = launchMain(block)

/** Points pagedInvoices at [data], dropping the source it showed before. */
internal fun TimeTrackerViewModel.showInvoices(data: LiveData<PagingData<InvoiceListItem2>>) {
    invoicesLiveData?.let { pagedInvoices.removeSource(it) }
    val result = data.cachedIn(viewModelScope)
    pagedInvoices.addSource(result) { pagedInvoices.value = it }
    invoicesLiveData = result
}

/** The invoices of [status] (1 all, 2 paid, 3 unpaid) dated from [start] to [end]. */
operator fun InvoicePagingProvider.invoke(status: Int, start: Long, end: Long) = getPagedInvoices(status, start, end)

/** The paging config the list's pagers use. */
class InvoicePagingConfig(private val getPagingConfig: GetPagingConfig) {
    fun config() = getPagingConfig()
}

val InvoicePagingDependencies.paging: InvoicePagingConfig get() = InvoicePagingConfig(getPagingConfig)

fun GetPagingConfig.create() = invoke()

suspend fun TimeTrackerSaver.saveTracker(tracker: TimeTracker) = invoke(tracker)

/** Sets the value on the main thread, or posts it there from any other. */
fun <T> MutableLiveData<T>.update(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
}

fun <T> MutableLiveData<T>.postEvent(value: T) = postValue(value)

fun <T> MutableLiveData<T>.post(value: T) = postValue(value)

/** The list states the period step posts, under its names. */
object DoneAction {
    fun PeriodLabelState(text: String) = InvoicesState.ErrorMessageState(text)
    fun ProgressState(loading: Boolean) = InvoicesState.LoadingState(loading)
    fun ToggleState(checked: Boolean) = InvoicesState.EmptyState(checked)
}

/** The save click's event attributes: sent from the list's tracker widget. */
val ResetAction: (app.analytics.AttributeMap) -> Unit = WidgetEventLambda

val Invoice.dueDateByType: DateTime? get() = getDueDateByType()

fun PriceFormatter.formatMoney(money: Money?, symbol: String?): String = format(money, symbol, null)

/** Loads the list for the [period] filter and the paid [status] filter. */
class LoadInvoicesBlock(
    private val viewModel: TimeTrackerViewModel,
    private val period: Int,
    private val status: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = InvoicesByPeriodLambda(viewModel, period, status).invoke(scope)
}

/** Applies the custom range from [start] to [end]. */
class FilterByDateRangeContinuation(
    private val viewModel: TimeTrackerViewModel,
    private val start: Long,
    private val end: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.filterByDateRange(start, end)
}

/** Applies the period filter picked in the filter sheet. */
class ApplyFilterContinuation(
    private val viewModel: TimeTrackerViewModel,
    private val period: Int,
    private val scope: CoroutineScope?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.applyFilter(period)
}

/** Shows [data] as the list. */
class InvoicesSourceLambda(
    private val viewModel: TimeTrackerViewModel,
    private val data: LiveData<PagingData<InvoiceListItem2>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.showInvoices(data)
}

/** Shows the search results [data] as the list. */
class ObserveInvoicesContinuation(
    private val viewModel: TimeTrackerViewModel,
    private val data: LiveData<PagingData<InvoiceListItem2>>,
    private val scope: CoroutineScope?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.showInvoices(data)
}

/** Refreshes the tracker's timer and start texts each tick. */
class TrackerTimerTask(private val viewModel: TimeTrackerViewModel) : TimerTask() {
    override fun run() {
        viewModel.updateTimerText()
        viewModel.updateStartedText()
    }
}
