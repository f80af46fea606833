/*
 * Shows a paged list of invoices with filter chips, a time-tracker bar and a sync-error banner,
 * and passes user input on to two view models. onCreateView injects dependencies before anything
 * else runs, and onViewCreated then connects everything. The fragment-scoped InvoicesViewModel
 * supplies paging data for the adapter, navigation events that open screens and dialogs, and view
 * states that set chips, the empty view and the tracker bar. The activity-scoped MainViewModel
 * supplies a show flag and a search message, and the sync use case feeds the error banner. The
 * adapter's load states flow back into the view model as a ListState, and each listener is given
 * this fragment and reaches the list logic through viewModel.
 */
package com.mivotor.invoices.ui.main.invoices

import app.invoice.list.message
import app.invoice.list.title
import app.invoice.list.subtitle
import app.invoice.list.InvoicesAction as Event
import app.invoice.list.InvoicesState as ViewState
import app.invoice.list.InvoiceListItem2
import app.invoice.list.ApplyFilterContinuation
import app.invoice.list.ObserveInvoicesContinuation
import app.invoice.list.DateRangeSelectedListener
import app.invoice.list.FilterDateClickListener
import app.invoice.list.SecondaryModeSwitchListener
import app.invoice.list.TertiaryModeSwitchListener
import app.invoice.list.TimeTrackerSaveClickListener
import app.invoice.list.TimeTrackerStartClickListener
import app.invoice.list.TimeTrackerOpenClickListener
import app.invoice.list.findInvoices
import app.invoice.list.launchJob
import app.invoice.list.runTask
import app.invoice.list.pagedInvoices
import app.invoice.list.viewStates
import app.invoice.list.create
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.liveData
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.SyncError
import com.mivotor.invoices.data.entities.SyncErrorEvent
import com.mivotor.invoices.ui.base.ScrolledFragment
import com.mivotor.invoices.ui.main.registerEditorCallback
import app.format.UtcDateFormatter
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_invoices.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import app.main.IntListener
import main.MainViewModel
import app.main.NavEvent
import app.main.NavigationHelper
import app.main.PeriodFilterResultCallback
import observers.mapLiveData
import livedata.observeLiveData
import observers.observeLiveDataNullable
import livedata.observeViewStates
import ui.input.DateRangeSelectionListener
import saldo.invoice.app.R
import storage.AppConstantsStorage
import sync.SyncErrorHandler
import app.invoice.document.PagingDataMapper
import app.invoice.document.PagingSourceFactory
import app.invoice.document.PriceFormatter

class InvoicesFragment : ScrolledFragment(), IntListener {

    /**
     * Scoped to this fragment, so it lives and dies with this screen.
     */
    private val invoicesViewModel by viewModels<InvoicesViewModel>()
    /**
     * Scoped to the activity, so this instance is shared with other fragments of the same
     * activity; navigation requests are sent through its actions.
     */
    private val filterViewModel by activityViewModels<MainViewModel>()

    @Inject
    lateinit var formatPrice: PriceFormatter

    @Inject
    lateinit var formatUTCDate: UtcDateFormatter

    @Inject
    lateinit var syncErrorHandler: SyncErrorHandler

    @Inject
    lateinit var appConstantsStorage: AppConstantsStorage

    /**
     * Resolves the surface color from the current theme each time it is called.
     */
    override fun getBackgroundColor(): Int =
        nonNullContext.getThemeColor(R.attr.appColorSurface)

    /**
     * Called with the chosen number of days; the filter is applied as an ApplyFilterContinuation
     * with that day count and a null second value.
     */
    override fun onIntSelected(days: Int) {
        invoicesViewModel.runTask(ApplyFilterContinuation(invoicesViewModel, days, null))
    }

    override fun updateToolbarStyle(atTop: Boolean) {
        // Only light themes change anything here: the toggle event is sent and the top bar's
        // elevation is set.
        if (!isDarkTheme(nonNullContext)) {
            filterViewModel.actions.setValue(NavEvent.ToggleEvent(atTop))
            // The bar sits flat (0 dp) while the list is scrolled to the top and lifts to 4 dp,
            // converted to pixels, once it is scrolled away.
            topBarContainer?.elevation = if (atTop) 0.0F else 4.dpToPx().toFloat()
        }
    }

    /**
     * Tells the base class that rvInvoices is this screen's scrolling list.
     */
    override fun getRecyclerViewId(): Int = R.id.rvInvoices

    /** The list's view model, for the screen's listeners. */
    val viewModel: InvoicesViewModel get() = invoicesViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection runs before inflation, so all @Inject fields are set by the time onViewCreated
        // uses them.
        appComponent().inject(this)
        return inflater.inflate(R.layout.fragment_invoices, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each PagingData emission is handed to handleInvoices, which expects the adapter that is
        // assigned further down in this method.
        observeLiveData(invoicesViewModel.pagedInvoices) { handleInvoices(it) }
        observeLiveData(invoicesViewModel.navigationEvents) { event ->
            when (event) {
                is Event.InvoiceIdAction ->
                    filterViewModel.actions.setValue(NavEvent.OpenInvoiceEvent(event.invoiceId))
                is Event.FilterChangeAction ->
                    Bundle().also { extra ->
                        extra.putInt("FilterableByDate.PERIOD_FILER_EXTRA", event.filterType)
                        navigateTo(R.id.action_main_open_select_period, extra)
                    }
                is Event.DateRangeAction -> {
                    val startDate = event.startDate
                    val endDate = event.endDate

                    // Receives the chosen range once the picker's positive button is tapped.
                    val listener = DateRangeSelectedListener(this@InvoicesFragment)

                    val dateBuilder = MaterialDatePicker.Builder.dateRangePicker()
                        .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)

                    // A saved range is preselected only when both ends are non-null; if only one
                    // end is set, the picker opens with no selection.
                    val datePicker = (if (startDate != null && endDate != null) {
                        dateBuilder
                            .setSelection(Pair(startDate, endDate))
                    } else {
                        dateBuilder
                    }).setTheme(R.style.DatePickerDialogTheme)
                        .build().apply {
                            addOnPositiveButtonClickListener(
                                DateRangeSelectionListener(listener)
                            )
                        }

                    // Shown in the child fragment manager under a fixed tag.
                    datePicker.show(
                        childFragmentManager,
                        "Event.SelectCustomPeriod",
                    )
                }

                is Event.RefreshAction -> rvInvoicesSwipeToRefresh.isRefreshing = false
                is Event.ShowTimeTrackerAction ->
                    NavigationHelper.navigate(
                        R.id.action_main_global_monthly_soft_paywall,
                        null, 2, filterViewModel.actions
                    )

                is Event.OpenTimeTrackerAction ->
                    NavigationHelper.navigate(
                        R.id.action_main_to_time_tracker,
                        null, 2, filterViewModel.actions,
                    )

                is Event.StopTimeTrackerAction -> {
                    // The negative button keeps tracking time and the positive one creates an
                    // invoice; each button gets its own listener bound to this fragment.
                    MaterialAlertDialogBuilder(nonNullContext, R.style.DiscardDialogTheme)
                        .setMessage(R.string.text_time_tracker_short)
                        .setNegativeButton(
                            R.string.text_continue_track_time,
                            TimeTrackerContinueClickListener(this@InvoicesFragment)
                        )
                        .setPositiveButton(
                            R.string.text_create_invoice,
                            CreateInvoiceClickListener(this@InvoicesFragment)
                        ).show()
                }
            }
        }

        // Each view-state type updates its own fixed group of views, so one state never touches
        // the views of another.
        observeViewStates(invoicesViewModel.viewStates) { value ->
            when (value) {
                is ViewState.LoadingState -> chipPaid.setChecked(value.loading)
                is ViewState.EmptyState -> chipUnpaid.setChecked(value.empty)
                is ViewState.ErrorMessageState -> chipPeriod.text = value.message
                is ViewState.ListState -> {
                    // Reads all three ListState fields. The ListState built in the load-state
                    // listener further down passes its empty flag, the string for the empty text
                    // and true for hasMore.
                    emptyView.setVisible(value.visible)
                    tvEmptyView.setText(value.itemCount)
                    ivEmptyView.visibility =
                        if (value.hasMore) View.VISIBLE else View.GONE
                }

                is ViewState.ModeState -> {
                    // The container's background color comes from resolving the state's mode as a
                    // theme attribute.
                    timeTrackerContainer.setVisible(value.visible)

                    timeTrackerContainer.setBackgroundColor(
                        nonNullContext.getThemeColor(value.mode)
                    )
                }

                is ViewState.TitleState -> {
                    tvTrackerTimer.text = value.title
                    tvTrackerTimer.setTextColor(nonNullContext.getThemeColor(value.colorRes))
                }

                is ViewState.SubtitleState -> {
                    tvStartedAt.text = value.subtitle
                    tvStartedAt.setTextColor(nonNullContext.getThemeColor(value.subtitleRes))
                }

                is ViewState.VisibilityState ->
                    saveTrackerButton.setVisible(value.visible)

                is ViewState.CountState -> {
                    // CountState holds an image resource in count and a theme color attribute in
                    // total, which becomes the icon tint.
                    trackerButton.setImageResource(value.count)
                    trackerButton.imageTintList = ColorStateList.valueOf(
                        nonNullContext.getThemeColor(value.total)
                    )
                }
            }
        }
        // A null value is ignored, so only an explicit true or false changes the sync mode and the
        // layout.
        observeLiveDataNullable(filterViewModel.showFlag) { selected ->
            when (selected) {
                true -> {
                    // When the flag is true, sync goes offline and pending sync errors are
                    // cleared, so the banner has nothing left to show.
                    appConstantsStorage.syncUseCase.run {
                        online = false
                        clearSyncErrors()
                    }
                    // hide the filter chips
                    chipsbar?.setVisible(false)
                    rvInvoices.setPadding(0, 8.dpToPx(), 0, 8.dpToPx())
                    // The prompt is enabled only when the list cannot scroll up, that is, when it
                    // sits at the top; a null recyclerView gives null, which is not equal to
                    // false, so the prompt is disabled.
                    filterViewModel.setPromptEnabled(recyclerView?.canScrollVertically(-1) == false)
                }

                false -> {
                    // When the flag is false, sync is turned back online, connectivity is
                    // rechecked and the list is reloaded through loadInvoices(false).
                    appConstantsStorage.syncUseCase.run {
                        online = true
                        checkConnectivity()
                    }
                    // show the filter chips again
                    chipsbar?.setVisible(true)
                    // The bottom padding is 68 dp when the chips are shown, compared with 8 dp
                    // when they are hidden.
                    rvInvoices.setPadding(0, 8.dpToPx(), 0, 68.dpToPx())
                    invoicesViewModel.loadInvoices(false)
                }

                null -> {}
            }
        }

        observeLiveData(filterViewModel.message) {
            // An empty message brings back the normal list. Any other text builds a new Pager
            // whose paging source is made from the same source and that text.
            if (it.isEmpty()) {
                invoicesViewModel.loadInvoices(false)
            } else {
                // This flag is reset before the search job is launched, so the view model treats
                // the query results as a fresh load.
                invoicesViewModel.initialized = false
                invoicesViewModel.launchJob(
                    ObserveInvoicesContinuation(
                        invoicesViewModel,
                        invoicesViewModel.findInvoices
                            .let { source ->
                                Pager(
                                    config = source.getPagingConfig.create(),
                                    pagingSourceFactory = PagingSourceFactory(source, it)
                                ).liveData.let { pagerFilter ->
                                    pagerFilter.mapLiveData(
                                        mapper = PagingDataMapper(source),
                                    )
                                }
                            },
                        null
                    )
                )
            }
        }

        // Runs on every change to the sync use case's value, which here is a collection of
        // SyncError items.
        observeLiveData(appConstantsStorage.syncUseCase) {
            // Only the first error with no payload or with an Invoice payload is used; errors
            // about other payload types are skipped. If no error matches, null is passed on.
            val syncError = it.firstOrNull { error ->
                error.payload == null || error.payload is Invoice
            }.let { syncError: SyncError<*>? ->
                syncErrorHandler.toSyncErrorEvent(syncError)
            }

            // A null event hides the banner, and the text fields below are then set to null.
            vSyncError.visibility = if (syncError != null) View.VISIBLE else View.GONE
            vSyncErrorText.text = syncError?.primaryText
            vSyncErrorText.secondaryText = syncError?.secondaryText
            // The action picks the button's label and click handler. A null event or any action
            // not listed here falls through to the retry button.
            when (syncError?.action) {
                SyncErrorEvent.Action.SETTINGS ->
                    vSyncErrorAction.apply {
                        text = getString(R.string.text_fix)
                        setOnSafeClickListenerWithDefaults(
                            WirelessSettingsClickListener(this@InvoicesFragment)
                        )
                    }

                SyncErrorEvent.Action.GOOGLE_PLAY ->
                    vSyncErrorAction.apply {
                        text = getString(R.string.text_update)
                        setOnSafeClickListenerWithDefaults(
                            PlayStoreOpener(this@InvoicesFragment)
                        )
                    }

                SyncErrorEvent.Action.INVOICE ->
                    vSyncErrorAction.apply {
                        text = getString(R.string.text_all_edit)
                        setOnSafeClickListenerWithDefaults(
                            DeleteInvoiceClickListener(this@InvoicesFragment, syncError)
                        )
                    }

                // if there is no known action, show the default button
                else -> vSyncErrorAction.apply {
                    text = getString(R.string.text_retry)
                    setOnSafeClickListenerWithDefaults(
                        RefreshClickListener(this@InvoicesFragment)
                    )
                }
            }
        }
        // Sent each time the view is created, marked with the invoice document type.
        filterViewModel.analyticsCore.sendEvent("documents_list_shown") {
            it.put(
                "document",
                "invoice"
            )
        }

        // Tapping a row passes its invoice to openInvoice; the navigation that follows arrives
        // through navigationEvents.
        val invoicesAdapter: InvoicesPagingDataAdapter = InvoicesPagingDataAdapter(formatPrice, formatUTCDate) { invoice ->
            invoicesViewModel.openInvoice(invoice)
        }

        // Called on every load-state change. Only the end of paging acts: when append is
        // NotLoading and the end has been reached, every page has been loaded.
        invoicesAdapter.addLoadStateListener { states ->
            states.append.let {
                if (it is LoadState.NotLoading && it.endOfPaginationReached) {
                    // Is true only when nothing at all loaded. For example, a search with 0
                    // results gives isEmpty true together with the search-result text.
                    val isEmpty = invoicesAdapter.itemCount == 0
                    // The third argument is always true here, so the ListState built in this
                    // branch always sets ivEmptyView to VISIBLE.
                    // A search that finds nothing says so, instead of the first-invoice prompt.
                    val emptyText = if (filterViewModel.message.value.isNullOrEmpty()) R.string.text_empty_invoices else R.string.text_empty_result_by_search
                    // postValue hands the state to the view model's LiveData, which applies it
                    // later on the main thread.
                    invoicesViewModel.filterItems
                        .postValue(ViewState.ListState(isEmpty, emptyText, true))
                }
            }
        }

        // Assigned here, after the observers are registered; handleInvoices depends on this
        // adapter already being in place.
        rvInvoices.adapter = invoicesAdapter
        // The spinner started by a swipe is turned off again when the view model sends a
        // RefreshAction.
        rvInvoicesSwipeToRefresh.setOnRefreshListener(
            SwipeRefreshListener(this@InvoicesFragment)
        )
        rvInvoicesSwipeToRefresh.setColorSchemeColors(
            nonNullContext.getThemeColor(R.attr.appActionsColor)
        )

        chipPeriod.setOnSafeClickListenerWithDefaults(
            FilterDateClickListener(this@InvoicesFragment)
        )
        // Closing the period chip has its own listener, separate from tapping the chip, which
        // opens the date filter.
        chipPeriod.setOnCloseIconClickListener(PeriodChipCloseListener(this@InvoicesFragment))
        chipPaid.setOnCheckedChangeListener(SecondaryModeSwitchListener(this@InvoicesFragment))
        chipUnpaid.setOnCheckedChangeListener(TertiaryModeSwitchListener(this@InvoicesFragment))

        saveTrackerButton.setOnSafeClickListenerWithDefaults(
            TimeTrackerSaveClickListener(this@InvoicesFragment)
        )
        trackerButton.setOnSafeClickListenerWithDefaults(
            TimeTrackerStartClickListener(this@InvoicesFragment)
        )
        timeTrackerContainer.setOnSafeClickListenerWithDefaults(
            TimeTrackerOpenClickListener(this@InvoicesFragment)
        )

        // Registers a callback for results sent back under this key, to be passed to
        // PeriodFilterResultCallback.
        registerEditorCallback(
            this@InvoicesFragment,
            "FilterableByDate.KEY",
            PeriodFilterResultCallback(this@InvoicesFragment)
        )

        // Runs in the view's lifecycle scope, so collection stops when the view is destroyed, and
        // collectLatest drops an unfinished update when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            invoicesAdapter.loadStateFlow.collectLatest {
                // Show the loading view while refreshing an empty list.
                loadingView.visibility = if (
                    it.refresh is LoadState.Loading
                    && invoicesAdapter.itemCount == 0
                ) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleInvoices(pagingData: PagingData<InvoiceListItem2>) {
        Logger.d("handleInvoices called")
        // The cast throws if the adapter has not been set yet or is of another type.
        val adapter = rvInvoices.adapter as InvoicesPagingDataAdapter
        // Submitting replaces the adapter's current paging stream with the new one, tied to the
        // fragment's lifecycle.
        adapter.submitData(lifecycle, pagingData)
    }
}
