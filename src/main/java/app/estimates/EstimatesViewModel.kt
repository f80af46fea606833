/*
 * Drives the estimates list by turning the stored period filter into a paged estimate stream for
 * uiState and posting the period's label to messages. applyPeriod picks the date range and data
 * source, and observeData then swaps the one source that feeds uiState. The loaded flag makes
 * refresh skip reloading unless it is forced or a search source has replaced the period data.
 * lastSyncTime throttles full syncs, and one-shot navigation goes out through events.
 */
package app.estimates

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.analytics.Analytics
import app.base.AppViewModel
import io.reactivex.Single
import app.di.AppInjector
import app.di2.AccountRepositoryHolder
import app.di2.CurrencyProvider
import app.di2.EstimatePagingDependencies
import app.di2.EstimatePagingDeps
import app.di2.EstimatesPager
import app.di2.MoneyFormatter
import app.rx.events.SingleEventLiveData
import app.sync2.FullSync
import app.ui.util.nowUtc
import app.ui.util.todayStartUtc
import app.ui.util.toDateTime
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.PeriodFilter
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import saldo.invoice.app.R

class EstimatesViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AppViewModel(application) {
    /**
     * Each lateinit dependency below is set by setAppComponent, which must run before first use.
     */
    @Inject
    lateinit var getEstimatesByFilter: EstimatesPager
    @Inject
    lateinit var getEstimates: EstimatePagingDeps
    @Inject
    lateinit var getEstimatesPeriodFilter: AccountRepositoryHolder
    @Inject
    lateinit var getEstimatesCustomDates: CurrencyProvider
    @Inject
    lateinit var estimatesSource: EstimatePagingDependencies
    @Inject
    lateinit var invoicesRepo: MoneyFormatter
    @Inject
    lateinit var analyticsCore: Analytics
    @Inject
    lateinit var fullSync: FullSync
    @Inject
    lateinit var ctx: Context

    override fun setAppComponent(component: AppInjector) {
        component.injectEstimatesViewModel(this)
    }

    /**
     * These LiveData objects are created on first access and exposed through the delegated
     * properties below.
     */
    private val uiStateLazy: Lazy<MediatorLiveData<PagingData<EstimatesState>>> = lazy { MediatorLiveData() }
    private val messagesLazy: Lazy<MutableLiveData<EstimatesItem>> = lazy { MutableLiveData() }
    /**
     * This is public as a Lazy so callers can post to a second message stream, which viewState
     * merges with messages.
     */
    val extraMessagesLazy: Lazy<MutableLiveData<EstimatesItem>> = lazy { MutableLiveData() }
    private val eventsLazy: Lazy<SingleEventLiveData<EstimatesEvent>> = lazy { SingleEventLiveData() }
    /**
     * This is read once at construction, and refresh passes its filterDate code to applyPeriod.
     */
    var filter: PeriodFilter = getEstimatesPeriodFilter()

    /**
     * Because a full sync only runs once the clock passes this value, the first call after
     * construction runs a sync.
     */
    var lastSyncTime: DateTime = nowUtc()
    val events: SingleEventLiveData<EstimatesEvent> by eventsLazy
    val uiState: MediatorLiveData<PagingData<EstimatesState>> by uiStateLazy
    val messages: MutableLiveData<EstimatesItem> by messagesLazy
    /**
     * Reading extraMessagesLazy.value here creates that LiveData eagerly during construction.
     */
    private val messageSources = listOf(messages, extraMessagesLazy.value)
    /**
     * Holds the cached stream currently attached to uiState, so it can be removed before the next
     * one is added.
     */
    private var currentData: LiveData<PagingData<EstimatesState>>? = null
    /**
     * This is true while uiState shows the period's data; setEstimatesSource clears it so that
     * refresh reloads the period.
     */
    private var loaded = false

    init {
        // Loading the stored period here gives uiState a source as soon as the view model exists.
        refresh(true)
    }

    /**
     * Without force, this reloads only after setEstimatesSource has replaced the period data.
     */
    fun refresh(force: Boolean = false) {
        if (force || !loaded) {
            loaded = true
            applyPeriod(filter.filterDate)
        }
    }

    fun sync() {
        if (nowUtc().isAfter(lastSyncTime)) {
            callSingle(
                fullSync.fullSync(),
                onComplete = { _, _ ->
                    // five seconds from now
                    lastSyncTime = nowUtc().plusSeconds(5)
                    events.postValue(EstimatesEvent.Idle)
                }
            )
        } else {
            // The skipped path posts Idle too, so each sync call ends with one Idle event.
            events.postValue(EstimatesEvent.Idle)
        }
    }

    fun showRange(start: Long, end: Long) {
        // The millis are formatted as dd/MM/yy, and the label reads "start - end".
        val startTxt = start.toDateTime().toString("dd/MM/yy")
        val endTxt = end.toDateTime().toString("dd/MM/yy")
        messages.postValue(EstimatesItem.TextItem("$startTxt - $endTxt"))
    }

    /**
     * custom is the filter code: 5 loads all estimates through getEstimates, 0 to 4 build a range
     * from today's UTC start, and any other value uses the stored custom dates.
     */
    private fun applyPeriod(custom: Int) {
        val data: LiveData<PagingData<EstimatesState>>
        if (custom == 5) {
            messages.postValue(EstimatesItem.TextItem(ctx.getString(R.string.text_all)))
            data = getEstimates()
        } else {
            val today = todayStartUtc()
            val startEnd: Pair<Long, Long>
            if (custom == 0) {
                messages.postValue(EstimatesItem.TextItem(ctx.getString(R.string.text_today)))
                // Both bounds are today's start instant.
                startEnd = today.millis to today.millis
            } else if (custom == 1) {
                messages.postValue(EstimatesItem.TextItem(ctx.getString(R.string.text_this_week)))
                // withDayOfWeek(1) moves to Monday of the current ISO week, so a Wednesday gives
                // that week's Monday and end becomes the following Sunday's start.
                val start = today.withDayOfWeek(1)
                val end = start.plusDays(6)
                startEnd = start.millis to end.millis
            } else if (custom == 2) {
                messages.postValue(EstimatesItem.TextItem(ctx.getString(R.string.text_this_month)))
                val start = today.withDayOfMonth(1)
                // For a 30-day month maximumValue is 30, so end is the 1st plus 29 days, which is
                // the 30th.
                val dayOfMonth = start.dayOfMonth()
                // last day of the start's month
                val end = start.plusDays(dayOfMonth.maximumValue - 1)
                startEnd = start.millis to end.millis
            } else if (custom == 3) {
                messages.postValue(EstimatesItem.TextItem(ctx.getString(R.string.text_last_7_days)))
                // Going back six days gives seven days, counting today.
                val start = today.minusDays(6)
                startEnd = start.millis to today.millis
            } else if (custom == 4) {
                messages.postValue(EstimatesItem.TextItem(ctx.getString(R.string.text_last_30_days)))
                // Going back 29 days gives thirty days, counting today.
                val start = today.minusDays(29)
                startEnd = start.millis to today.millis
            } else {
                // A missing start or end falls back to the current UTC instant.
                val customFilter = getEstimatesCustomDates()
                val (start, end) = (customFilter.startDate ?: DateTime(DateTimeZone.UTC).millis) to
                    (customFilter.endDate ?: DateTime(DateTimeZone.UTC).millis)
                showRange(start, end)
                startEnd = start to end
            }
            val (start, end) = startEnd
            data = getEstimatesByFilter(start, end)
        }
        // The new stream replaces whatever source uiState followed before.
        data.observeData()
    }

    private fun LiveData<PagingData<EstimatesState>>.observeData() {
        // Detaching the old stream keeps only one source writing to uiState.
        currentData?.let { uiState.removeSource(it) }
        // cachedIn keeps loaded pages within viewModelScope, so new collectors reuse them instead
        // of reloading.
        val cached = cachedIn(viewModelScope)
        uiState.addSource(cached) {
            uiState.value = it
        }
        // The cached stream is stored, since it is the one added as a source and the next swap
        // must remove it.
        currentData = cached
    }

    fun onEstimateClicked(estimate: Estimate) {
        // The analytics event is sent before navigation is posted.
        analyticsCore.sendEvent("documents_list_document_clicked") {
            it["document"] = "estimate"
        }
        events.postValue(EstimatesEvent.OpenEstimate(estimate.id))
    }

    /** Both message streams as one: the period's label and the empty-list state. */
    val viewState: LiveData<EstimatesItem> by lazy {
        // Whichever source posted most recently sets the merged value.
        MediatorLiveData<EstimatesItem>().apply { messageSources.forEach { source -> addSource(source) { value = it } } }
    }

    /** False while the list shows search results instead of the period's estimates. */
    var filterActive = true

    /** Stores the period filter in the settings. */
    val setEstimatePeriodFilter by lazy { SetEstimatePeriodFilter(getEstimatesPeriodFilter.accountRepository) }

    /** Estimates matching [query]. */
    fun findEstimates(query: String): LiveData<PagingData<EstimatesState>> = estimatesSource(query)

    /** Shows [data] in place of the period's source; the next refresh brings the period back. */
    fun setEstimatesSource(data: LiveData<PagingData<EstimatesState>>) {
        // Clearing loaded lets the next refresh() without force restore the period.
        loaded = false
        data.observeData()
    }

    /** Loads the estimates of the newly chosen [period]. */
    fun onPeriodChanged(period: Int) {
        filterActive = true
        // Marking the period as loaded makes a later refresh without force keep it.
        loaded = true
        applyPeriod(period)
    }

    /**
     * The private extension compiles to observeData(LiveData) on the JVM, so this overload needs a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("observeSource")
    fun observeData(data: LiveData<PagingData<EstimatesState>>) = data.observeData()

    /** Runs [source] and hands its outcome to [onComplete] on the main thread. */
    private fun callSingle(source: Single<*>, onComplete: (Any?, Throwable?) -> Unit) {
        // The cast gives the callSingle extension a Single<Any?> that matches onComplete's
        // parameter types.
        @Suppress("UNCHECKED_CAST")
        (source as Single<Any?>).callSingle(action = onComplete)
    }
}
