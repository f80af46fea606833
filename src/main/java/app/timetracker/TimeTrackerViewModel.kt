/*
 * Backs the time tracker screen: on creation it loads the stored tracker in a background job,
 * falling back to a fresh one, and posts one state object per screen part to its own live data.
 * While the tracker runs, a one-second Timer drives repeated ticks, and onCleared stops it.
 * Outside actions such as toggling play or deleting change the shared timeTracker field and then
 * call the update methods here, which read that field each time. Invoice creation goes through a
 * subscription gate and reports its outcome as a one-shot event.
 */
package app.timetracker

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.analytics.Analytics
import app.base.AppViewModel
import app.bootstrap.SubscriptionGate
import app.di.AppInjector
import app.format.FormatUtils
import app.invoice.document.PriceFormatter
import app.invoice.document.TimeTrackerInvoiceCreator
import app.rx.events.SingleEventLiveData
import app.tracker.TrackerDurationCalculator
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Item
import com.mivotor.invoices.data.entities.TimeTracker
import com.mivotor.invoices.data.entities.TimeTrackerState
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import org.joda.time.Period
import saldo.invoice.app.R
import timetracking.RepositoryHolder
import timetracking.TimeTrackerSaver
import util.StreamEncoder
import app.timetracker.TrackerUiState.DurationState
import app.timetracker.TrackerUiState.ItemInfoState
import app.timetracker.TrackerUiState.NoItemState
import app.timetracker.TrackerUiState.PausedState
import app.timetracker.TrackerUiState.PlayButtonState
import app.timetracker.TrackerUiState.ResumedState
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class TimeTrackerViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AppViewModel(application) {

    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var analyticsCore: Analytics

    @Inject
    lateinit var getTimeTracker: RepositoryHolder

    @Inject
    lateinit var formatPrice: PriceFormatter

    @Inject
    lateinit var saveTimeTracker: TimeTrackerSaver

    @Inject
    lateinit var deleteTimeTracker: DeleteTimeTrackerUseCase

    @Inject
    lateinit var canCreateInvoiceUseCase: SubscriptionGate

    @Inject
    lateinit var saveInvoiceByTracker: TimeTrackerInvoiceCreator

    @Inject
    lateinit var getTotalTrackedTime: TrackerDurationCalculator

    /**
     * Exposed so the pause action can stop ticking; startTimer replaces it on each start.
     */
    var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Null until the init load finishes; while it is null the update methods post empty or false
     * values.
     */
    var timeTracker: TimeTracker? = null

    @Inject
    lateinit var appSettings: StreamEncoder

    /**
     * One-shot events such as closing the screen, going back or opening a created invoice.
     */
    val events: SingleEventLiveData<TimeTrackerState2> by lazy { SingleEventLiveData<TimeTrackerState2>() }

    override fun setAppComponent(component: AppInjector) {
        component.injectTimeTrackerViewModel(this)
    }

    fun startTimer() {
        // There is nothing to time before the tracker is loaded.
        timeTracker ?: return
        // Cancels any earlier timer so repeated starts do not leave two tickers running.
        timer?.cancel()
        // Ticks every second; the first tick runs right away.
        Timer("time_tracker").apply {
            val task = TimerUpdateTask(this@TimeTrackerViewModel)
            schedule(task, 0, 1000)
            task.run()
            timerTask = task
            timer = this
        }
    }

    val noItemState: MutableLiveData<NoItemState> by lazy {
        MutableLiveData<NoItemState>()
    }
    val itemInfoState: MutableLiveData<ItemInfoState> by lazy {
        MutableLiveData<ItemInfoState>()
    }
    val durationState: MutableLiveData<DurationState> by lazy {
        MutableLiveData<DurationState>()
    }
    val playButtonState: MutableLiveData<PlayButtonState> by lazy {
        MutableLiveData<PlayButtonState>()
    }
    val pauseButtonState: MutableLiveData<PausedState> by lazy {
        MutableLiveData<PausedState>()
    }

    val resumeButtonState: MutableLiveData<ResumedState> by lazy {
        MutableLiveData<ResumedState>()
    }

    fun updatePauseState() {
        pauseButtonState.postValue(
            PausedState(
                isPaused = timeTracker?.state == TimeTrackerState.Paused
            )
        )
    }

    fun updateResumeState() {
        resumeButtonState.postValue(
            ResumedState(
                isPaused = timeTracker?.state == TimeTrackerState.Paused
            )
        )
    }

    /**
     * Every per-part live data in screen order; listing them here forces each lazy value to be
     * created.
     */
    val allStates = listOf(
        noItemState,
        itemInfoState,
        durationState,
        playButtonState,
        pauseButtonState,
        resumeButtonState
    )

    init {
        launchIoWithProgress {
            // A missing stored tracker becomes a new one, so timeTracker is non-null after this
            // line. It must be set before startTimer, which returns early on null.
            timeTracker = getTimeTracker.invoke() ?: TimeTracker()
            when (timeTracker?.state) {
                TimeTrackerState.Running -> {
                    startTimer()
                }

                else -> {
                    // The tracker is not running, so a single duration post is enough and no timer
                    // is started.
                    updateDuration()
                }
            }

            updateNoItemState()
            updateItemInfo()
            updatePlayButtonState()
            updatePauseState()
            updateResumeState()

            // Any state other than Running or Paused, including a fresh tracker, is reported as
            // new.
            val state = when (timeTracker?.state) {
                TimeTrackerState.Running -> "running"
                TimeTrackerState.Paused -> "paused"
                else -> "new"
            }
            analyticsCore.sendEvent("time_tracker_shown") {
                it.put("state", state)
            }
        }
    }

    /**
     * Stops the task and its timer thread so no more ticks are scheduled once the view model is
     * gone.
     */
    override fun onCleared() {
        timerTask?.cancel()
        timer?.cancel()
        disposables.clear()
    }

    fun updatePlayButtonState() {
        // The button shows pause while the tracker runs and play in every other state, including
        // when no tracker is loaded.
        val iconId: Int = when (timeTracker?.state) {
            TimeTrackerState.Running -> {
                R.drawable.ic_pause
            }

            else -> {
                R.drawable.ic_play
            }
        }
        // The button is enabled only when an item is picked.
        playButtonState.postValue(
            PlayButtonState(
                isEnabled = timeTracker?.item != null,
                iconRes = iconId
            )
        )
    }

    fun updateNoItemState() {
        noItemState.postValue(
            NoItemState(
                hasNoItem = timeTracker?.item == null
            )
        )
    }

    fun updateItemInfo() {
        val item: Item? = timeTracker?.item
        // The price is formatted even when no item is picked, in which case formatMoney receives
        // null.
        val price = formatPrice.formatMoney(item?.price)
        itemInfoState.postValue(
            ItemInfoState(
                hasItem = item != null,
                itemName = item?.name,
                itemPrice = price
            )
        )
    }

    fun updateDuration() {
        val tracker = timeTracker ?: return
        val duration = getTotalTrackedTime.getDuration(tracker)
        // Joda's Period(long) fills only the precise time fields, so hours are not rolled into
        // days: 93,723,000 ms gives 26 h 2 min 3 s, and leftover milliseconds are dropped.
        val period = Period(duration.millis)
        val hasItem = tracker.item != null
        val hours: Int = period.hours
        val minutes: Int = period.minutes
        val seconds: Int = period.seconds
        durationState.postValue(
            DurationState(
                hasItem = hasItem,
                hours = hours,
                minutes = minutes,
                seconds = seconds
            )
        )
    }

    fun createInvoice() {
        // Asks the subscription gate first; the tracker is turned into an invoice only when the
        // gate allows it.
        val invoiceSingle = canCreateInvoiceUseCase.isPremiumOrUnderLimit()
            .flatMap { canCreate: Boolean ->
                if (!canCreate) {
                    return@flatMap Single.just<Invoice>(null)
                }
                val tracker = timeTracker ?: return@flatMap null
                saveInvoiceByTracker.createInvoiceFromTimeTracker(tracker)
            }

        // A non-null invoice is reported to analytics, queues an upload and opens the invoice; any
        // other outcome sends the screen back.
        invoiceSingle.callSingle { invoice, _ ->
            if (invoice != null) {
                // The number of recorded pauses, or 0 when no tracker is loaded.
                val pausesCount = timeTracker?.pauses?.size ?: 0
                // Hours are taken from the first document item's quantity, or 0.0 when the invoice
                // has no items.
                val hours = invoice.documentItems.firstOrNull()?.qty ?: 0.0
                analyticsCore.sendEvent("time_tracker_invoice_created") {
                    it.put("pauses_count", pausesCount)
                    it.put("hours", hours)
                }
                ctx.scheduleUploadWorker()
                events.pending(TimeTrackerState2.ViewInvoice(invoice))
            } else {
                events.pending(TimeTrackerState2.BackPressed)
            }
        }
    }

    /** Tells long sessions from short ones. */
    val isShortTrackedTime: StreamEncoder get() = appSettings

    /** Runs [block] on the IO dispatcher. */
    fun launchIoWithProgress(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) = launchIo(block)

    /** Shows the picked item's row. */
    fun refreshItemRow() {
        updateNoItemState()
        updateItemInfo()
    }

    /** Shows the duration with the item's state. */
    fun refreshTimer() = updateDuration()

    /** Enables play once an item is picked. */
    fun refreshButtons() = updatePlayButtonState()

    /** Shows the pause and resume states. */
    fun refreshViewState() {
        updatePauseState()
        updateResumeState()
    }

    @JvmName("scheduleUploadWorkerFrom")
    private fun Context.scheduleUploadWorker() = scheduleUploadWorker(this)

    /**
     * Casts to Single<Any?> to use the general callSingle, then casts each value back to Invoice?
     * before passing it on.
     */
    private fun Single<Invoice>.callSingle(action: (Invoice?, Throwable?) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (this as Single<Any?>).callSingle { value, error -> action(value as Invoice?, error) }
    }
}
