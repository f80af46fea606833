/*
 * Backs the invoice list screen that also hosts a single time tracker. Construction builds
 * allEvents, loads invoices with the stored status and period filters, and subscribes
 * TimeTrackerObserver to the tracker repository. That observer sets timeTracker and either starts
 * a one-second Timer or refreshes the texts once. Both paths feed the timer, started-text and
 * button LiveEvents. Filter changes persist the status and force a reload. Saving a tracker checks
 * the subscription limit, creates an invoice from a copy and reports the outcome through
 * navigationEvents. onCleared cancels the Timer, its task and the Rx disposables.
 */
package app.invoice.list

import app.analytics.Analytics
import android.app.Application
import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import app.base.AppViewModel
import base.callMaybe
import base.callSingle
import app.bootstrap.AccountRepositoryHolder
import app.bootstrap.SubscriptionGate
import cache.CacheHolder
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.PeriodFilter
import com.mivotor.invoices.data.entities.TimeTracker
import com.mivotor.invoices.data.entities.TimeTrackerState
import datetime.currentDateTimeInUTC
import datetime.toDateTime
import app.di.AppInjector
import app.invoice.document.InvoicePagingDependencies
import app.invoice.document.InvoicePagingProvider
import app.invoice.document.InvoicesPagingUseCase
import app.invoice.document.TimeTrackerInvoiceCreator
import app.attrs2.logError
import app.rx.events.SingleEventLiveData
import app.di2.CurrencyProvider
import app.di2.MoneyFormatter
import app.sync2.FullSync
import livedata.LiveEvent
import livedata.MergedLiveData
import livedata.StateHandle
import logging.Logger
import org.joda.time.DateTime
import org.joda.time.Period
import paging.PagedItems
import app.repository.TimeTrackerRepository
import io.reactivex.Single
import rxfunctions.SingleMapper
import saldo.invoice.app.R
import app.storage.StorageHelper
import app.sync.SyncOperations
import timetracking.TimeTrackerSaver
import app.tracker.TrackerDurationCalculator
import util.StreamEncoder
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class TimeTrackerViewModel(application: Application, savedStateHandle: StateHandle) :
    AppViewModel(application) {
    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var trackerRepository: InvoicePagingProvider

    @Inject
    lateinit var invoiceRepository: InvoicePagingDependencies

    @Inject
    lateinit var dataSource: InvoicesPagingUseCase

    @Inject
    lateinit var getInvoicesPeriodFilter: AccountRepositoryHolder

    @Inject
    lateinit var getInvoicesStatusFilter: CurrencyProvider

    @Inject
    lateinit var settings: SyncOperations

    @Inject
    lateinit var preferences: CacheHolder

    @Inject
    lateinit var setInvoicesStatusFilter: MoneyFormatter

    @Inject
    lateinit var getTimeTrackerRx: StorageHelper

    @Inject
    lateinit var getTotalTrackedTime: TrackerDurationCalculator

    @Inject
    lateinit var canCreateInvoiceUseCase: SubscriptionGate

    @Inject
    lateinit var saveInvoiceByTracker: TimeTrackerInvoiceCreator

    @Inject
    lateinit var invoiceHelper: TimeTrackerSaver

    @Inject
    lateinit var navigator: StreamEncoder

    @Inject
    lateinit var analyticsCore: Analytics

    @Inject
    lateinit var fullSync: FullSync

    val pagedInvoicesHolder by lazy { MergedLiveData<PagedItems<InvoiceListItem2>>() }
    var invoicesLiveData: LiveData<PagedItems<InvoiceListItem2>>? = null
    val invoiceNavigationEvents by lazy { LiveEvent<InvoicesState.LoadingState>() }
    val sectionState by lazy { LiveEvent<InvoicesState.EmptyState>() }
    val periodText by lazy { LiveEvent<InvoicesState.ErrorMessageState>() }
    val filterItems by lazy { LiveEvent<InvoicesState>() }
    val trackerButtonState by lazy { LiveEvent<InvoicesState.ModeState>() }
    val trackerTimerText by lazy { LiveEvent<InvoicesState.TitleState>() }
    val trackerStartedText by lazy { LiveEvent<InvoicesState.SubtitleState>() }
    val pausedState by lazy { LiveEvent<InvoicesState.VisibilityState>() }
    val playPauseIcon by lazy { LiveEvent<InvoicesState.CountState>() }
    val navigationEvents by lazy { SingleEventLiveData<InvoicesAction>() }
    /**
     * Holds the nine state events that init gathers, and navigationEvents is not among them.
     */
    val allEvents: List<LiveEvent<out InvoicesState?>>

    /** The status filter is written on the same settings getInvoicesStatusFilter reads. */
    private val MoneyFormatter.preferences get() = getInvoicesStatusFilter.preferences

    var initialized: Boolean = false
    /**
     * Written by TimeTrackerObserver on each emission, and null when the repository has no
     * tracker.
     */
    var timeTracker: TimeTracker? = null
    var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Starts at creation time, so a refresh right after construction still runs a full sync.
     */
    var nextSyncTime: DateTime = currentDateTimeInUTC



    /**
     * Each call cancels the previous Timer and task, then creates its own and stores both so
     * onCleared can cancel them.
     */
    fun startTimer() {
        val timeTracker = timeTracker
        if (timeTracker != null) {
            // The old task and Timer are cancelled first so that repeated Running emissions never
            // leave two timers ticking.
            this.timerTask?.cancel()
            this.timer?.cancel()
            val timer = Timer("time_tracker")
            this.timer = timer
            val timerTask = TrackerTimerTask(this)
            // The task fires at once and then every 1000 ms on the Timer's own thread.
            timer.schedule(timerTask, 0L, 1000L)
            // Also run directly on the calling thread, so the first update does not wait for the
            // Timer thread.
            timerTask.run()
            timerTask.also { this.timerTask = it }
        }
    }

    internal fun updateStartedText() {
        val startedText: String
        val timeTracker = timeTracker
        if (timeTracker != null) {
            val startTime = timeTracker.startTime
            if (startTime != null) {
                val time = startTime.toLong()
                val ctx = ctx
                // The minimum resolution of 1000 ms lets the relative span resolve down to
                // seconds, and the result is lowercased before it goes into the sentence.
                val relativeTimeString = DateUtils.getRelativeTimeSpanString(time, currentDateTimeInUTC.millis, 1000L, 262144).toString()
                startedText = ctx.getString(R.string.text_time_tracker_started, relativeTimeString.lowercase())
            } else {
                startedText = ""
            }
        } else {
            startedText = ""
        }
        // Colours follow the button: the background colour on the running action-coloured button,
        // and secondary text otherwise.
        val textColor = if (this.timeTracker?.state == TimeTrackerState.Running) R.attr.appColorBackground else R.attr.appTextColorSecondary
        trackerStartedText.update(InvoicesState.SubtitleState(startedText, textColor))
    }

    internal fun updateTimerText() {
        val timeTracker = timeTracker
        if (timeTracker != null) {
            val concurrentDuration = getTotalTrackedTime.getDuration(timeTracker)
            // Period(long) fills only the time fields, so hours can exceed 24. For example,
            // 3,725,000 ms gives 1 h, 2 min and 5 s.
            val trackerPeriod = Period(concurrentDuration.millis)
            val state = this.timeTracker?.state
            val backColor = if (state == TimeTrackerState.Running) R.attr.appColorBackground else R.attr.appActionsColor
            trackerTimerText.update(InvoicesState.TitleState(ctx.getString(R.string.text_time_tracker_timer_3, trackerPeriod.hours, trackerPeriod.minutes, trackerPeriod.seconds), backColor))
        }
    }

    override fun onCleared() {
        timerTask?.cancel()
        timer?.cancel()
        // Cancelling here stops the Timer thread from updating LiveEvents after the view model is
        // gone.
        disposables.clear()
    }

    fun setStatusFilter(status: Int) {
        // The filter is kept in memory for loadInvoices, persisted for the next construction, and
        // then the list is reloaded with force.
        currentStatusFilter = status
        setInvoicesStatusFilter.preferences.setStatusFilter(currentStatusFilter)
        loadInvoices(true)
    }

    fun loadInvoices(force: Boolean = true) {
        // With force false, only the first call loads. The default of true always reloads.
        if (!initialized || force) {
            this.initialized = true
            val status = currentStatusFilter
            val filterDate = periodFilter.filterDate
            Logger.d("pagedInvoices $status, $filterDate")

            // The current status and period date are captured here and handed to the IO block.
            launchIo(LoadInvoicesBlock(this, filterDate, status))
        }
    }

    fun saveTimeTracker() {
        val timeTracker = timeTracker
        if (timeTracker != null) {
            // A copy is passed on, so later observer emissions replacing timeTracker do not affect
            // the invoice being created.
            val trackerCopy = timeTracker.copy()
            if (trackerCopy != null) {
                analyticsCore.sendEvent("documents_list_save_time_tracker_clicked") {
                    it.put("document", "invoice")
                }

                // Invoice creation runs only when the subscription gate allows it.
                val rxSingleFlatMap = canCreateInvoiceUseCase.isPremiumOrUnderLimit().flatMap(SingleMapper { canCreateInvoiceUseCase: Boolean ->
                    if (canCreateInvoiceUseCase) {
                        saveInvoiceByTracker.createInvoiceFromTimeTracker(trackerCopy)
                    } else {
                        Single.just(null)
                        throw NullPointerException()
                    }
                })
                // logError receives the error, which may be null when creation succeeded.
                callSingle(rxSingleFlatMap) { invoice: Invoice?, error: Throwable? ->
                    logError(error)
                    // With an invoice, the upload worker is scheduled and the screen opens it.
                    // With no invoice, the screen goes back to the time tracker.
                    if (invoice != null) {
                        scheduleUploadWorker(ctx)
                        navigationEvents.update(InvoicesAction.InvoiceIdAction(invoice.id))
                    } else {
                        navigationEvents.update(InvoicesAction.ShowTimeTrackerAction)
                    }
                }
            }
        }
    }

    fun updateDateRange(start: Long, end: Long) {
        // Both ends are formatted as dd/MM/yy and joined with " - ".
        periodText.update(InvoicesState.ErrorMessageState(toDateTime(start).toString("dd/MM/yy") + " - " + toDateTime(end).toString("dd/MM/yy")))
    }

    override fun setAppComponent(component: AppInjector) {
        component.injectInvoiceTimeTrackerViewModel(this)
    }

    public fun refresh() {
        val now = currentDateTimeInUTC
        // A full sync runs only once the previous one finished more than 5 seconds ago
        if (now.isAfter(nextSyncTime)) {
            callSingle(fullSync.fullSync()) { _, _ ->
                nextSyncTime = currentDateTimeInUTC.plusSeconds(5)
                // nextSyncTime is set only when the sync call completes. Both branches emit
                // RefreshAction, and during the cooldown only the event is sent.
                navigationEvents.update(InvoicesAction.RefreshAction)
            }
        } else {
            navigationEvents.update(InvoicesAction.RefreshAction)
        }
    }

    public fun openInvoice(invoice: Invoice) {
        analyticsCore.sendEvent("documents_list_document_clicked") {
            it.put("document", "invoice")
        }
        navigationEvents.update(InvoicesAction.InvoiceIdAction(invoice.id))
    }

    /**
     * These are read from stored preferences at construction, so a new instance starts with the
     * last saved status and period.
     */
    public var currentStatusFilter: Int = getInvoicesStatusFilter.preferences.getStatusFilter()
    public var periodFilter: PeriodFilter = getInvoicesPeriodFilter.preferences.getPeriodFilter()

    init {
        // allEvents is assigned before loadInvoices and the tracker subscription start emitting.
        this.allEvents = listOf(this.invoiceNavigationEvents, this.sectionState, this.periodText, this.filterItems, this.trackerButtonState, this.trackerTimerText, this.trackerStartedText, this.pausedState, this.playPauseIcon)

        loadInvoices(true)
        // The repository must be a TimeTrackerRepository, otherwise the cast throws during
        // construction.
        callMaybe((getTimeTrackerRx.repository as TimeTrackerRepository).timeTrackers, onResult = TimeTrackerObserver(this))
    }
}
