/*
 * Shows a paged list of estimates with a period-filter chip, a sync-error banner and an
 * empty-state view. onViewCreated wires everything: paging data goes to the adapter, one-shot
 * events become navigation or a date-range picker, and view states set the chip text or the empty
 * view. A flag and a message shared with the host activity switch offline mode on and off and swap
 * the list for search results. Period choices arrive through onIntSelected, which either clears
 * the stored dates or first asks for a range. Injection in onCreateView must run before
 * onViewCreated touches the injected fields.
 */
package com.mivotor.invoices.ui.main.estimates

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.google.android.material.datepicker.MaterialDatePicker
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.SyncErrorEvent
import com.mivotor.invoices.ui.base.ScrolledFragment
import com.mivotor.invoices.ui.main.registerEditorCallback
import app.format.UtcDateFormatter
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_estimates.*
import app.ui.flow.observe
import app.ui.flow.observeNullable
import livedata.observeLiveData as observeState
import app.main.IntListener
import app.main.NavEvent as MainEvent
import app.main.MainViewModel
import app.main.PeriodFilterResultCallback
import app.invoice.document.PriceFormatter
import saldo.invoice.app.R
import app.sync2.SyncStatusProvider
import app.sync.SyncOperations
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListener
import app.ui.util.setVisible
import app.ui.util.todayStartUtc
import app.estimates.EstimatesState
import app.estimates.EstimatesViewModel
import app.estimates.EstimatesEvent as Event
import app.estimates.EstimatesItem as ViewState

class EstimatesFragment : ScrolledFragment(), IntListener {

    /**
     * These four are lateinit and set in onCreateView; reading one before that throws. The two
     * formatters are handed to the list adapter.
     */
    @Inject lateinit var formatPrice: PriceFormatter
    @Inject lateinit var formatUTCDate: UtcDateFormatter
    @Inject lateinit var syncErrorHandler: SyncOperations
    @Inject lateinit var appConstantsStorage: SyncStatusProvider
    override fun getRecyclerViewId(): Int = R.id.rvEstimates

    /**
     * Scoped to this fragment, while mainViewModel is shared with the activity, so the flag and
     * the search message can come from outside this screen.
     */
    val viewModel by viewModels<EstimatesViewModel>()
    val mainViewModel by activityViewModels<MainViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(viewModel.uiState, ::handleEstimates)
        observe(viewModel.events, ::handleEvent)
        observeState(viewModel.viewState, ::updateUI)
        // true turns sync offline and hides the chip bar, so the bottom padding drops to 8dp.
        // false turns sync back on and reloads, with 68dp of bottom padding under the last item.
        // null changes nothing.
        observeNullable(mainViewModel.showFlag) {
            when (it) {
                true -> {
                    appConstantsStorage.syncUseCase.online = false
                    appConstantsStorage.syncUseCase.clearSyncErrors()
                    chipsbar?.setVisible(false)
                    rvEstimates.setPadding(0, dpToPx(8), 0, dpToPx(8))
                    // The prompt is enabled only when the list can't scroll further up. A missing
                    // container compares null with false and so disables it.
                    mainViewModel.setPromptEnabled(scrollContainer?.canScrollVertically(-1) == false)
                }
                false -> {
                    appConstantsStorage.syncUseCase.online = true
                    appConstantsStorage.syncUseCase.checkConnectivity()
                    chipsbar?.setVisible(true)
                    rvEstimates.setPadding(0, dpToPx(8), 0, dpToPx(68))
                    viewModel.refresh(false)
                }
                null -> {}
            }
        }

        // An empty message reloads the normal list. Any other text turns the filter off and
        // replaces the paging source with search results for that text.
        observe(mainViewModel.message) {
            if (it.isEmpty()) {
                viewModel.refresh(false)
            } else {
                viewModel.filterActive = false
                viewModel.setEstimatesSource(viewModel.findEstimates(it))
            }
        }

        // Only the first error whose payload is null or an Estimate is shown, so errors about
        // other payload types are skipped. When no event results, the banner is hidden and its
        // texts become null.
        observe(appConstantsStorage.syncUseCase) {
            val error = it.firstOrNull { it.payload == null || it.payload is Estimate }
            val event = syncErrorHandler.toSyncErrorEvent(error)
            vSyncError.visibility = if (event != null) View.VISIBLE else View.GONE
            vSyncErrorText.text = event?.primaryText
            vSyncErrorText.secondaryText = event?.secondaryText
            // The action button's label and click target follow the event's action.
            when (event?.action) {
                SyncErrorEvent.Action.ESTIMATE -> {
                    vSyncErrorAction.text = getString(R.string.text_all_edit)
                    vSyncErrorAction.setOnSafeClickListener {
                        (event?.payload as? Estimate)?.let { estimate -> viewModel.onEstimateClicked(estimate) }
                    }
                }
                SyncErrorEvent.Action.GOOGLE_PLAY -> {
                    vSyncErrorAction.text = getString(R.string.text_update)
                    vSyncErrorAction.setOnSafeClickListener {
                        // Opens the store listing for this app's own package name.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
                    }
                }
                SyncErrorEvent.Action.SETTINGS -> {
                    vSyncErrorAction.text = getString(R.string.text_fix)
                    vSyncErrorAction.setOnSafeClickListener {
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                }
                else -> {
                    // Every other action, null included, falls back to a retry button.
                    vSyncErrorAction.text = getString(R.string.text_retry)
                    vSyncErrorAction.setOnSafeClickListener(EstimatesRefreshClickListener(EstimatesFragmentRef(this@EstimatesFragment)))
                }
            }
        }

        rvEstimates.adapter = EstimatesPagingDataAdapter(formatPrice, formatUTCDate) { viewModel.onEstimateClicked(it) }
            .apply {
                // Runs only once appending has stopped and the end of the data is reached. It then
                // publishes a SelectionItem whose isEmpty is true only when the adapter holds no
                // items.
                addLoadStateListener { combinedLoadStates ->
                    if (combinedLoadStates.append is LoadState.NotLoading && combinedLoadStates.append.endOfPaginationReached) {
                        val isEmpty = itemCount == 0
                        viewModel.extraMessagesLazy.value.value = ViewState.SelectionItem(isEmpty, resourceId = R.string.text_empty_estimates, additionalMessage = true)
                    }
                }
            }
        // Pulling down starts a sync. The spinner is turned off again when Event.Idle arrives.
        rvEstimatesSwipeToRefresh.setOnRefreshListener { viewModel.sync() }
        rvEstimatesSwipeToRefresh.setColorSchemeColors(fragmentContext.getThemeColor(R.attr.appActionsColor))

        chipPeriod.setOnSafeClickListener {
            // The selection screen is opened with the current filter type. The close icon resets
            // the filter through value 0.
            viewModel.events.value = Event.ShowFilter(viewModel.filter.filterDate)
        }
        chipPeriod.setOnCloseIconClickListener { onIntSelected(0) }
        // Results from the period screen come back under this key and reach onIntSelected through
        // the callback.
        registerEditorCallback("FilterableByDate.KEY", PeriodFilterResultCallback(this))
        analytics.event("documents_list_shown") {
            put("document", "estimate")
        }
    }

    private fun handleEstimates(estimates: PagingData<EstimatesState>) {
        // The recycler is cleared before the new PagingData is submitted. submitData is bound to
        // the fragment lifecycle.
        rvEstimates.Recycler().clear()
        (rvEstimates.adapter as EstimatesPagingDataAdapter).submitData(lifecycle, estimates)
    }

    private fun handleEvent(event: Event) {
        when (event) {
            is Event.OpenEstimate -> mainViewModel.events.value = MainEvent.OpenEstimateEvent(event.estimateId)
            is Event.ShowFilter -> {
                val bundle = Bundle()
                // The current filter type travels to the period screen in this bundle.
                bundle.putInt("FilterableByDate.PERIOD_FILER_EXTRA", event.filterType)
                navigate(R.id.action_main_open_select_period, bundle)
            }
            is Event.ShowDateRange -> {
                // On confirm, the filter is set to type 6 with the chosen start and end. It is
                // then pushed through the same two view-model calls that onIntSelected makes for
                // other values.
                val onDatesSelected: (Long, Long) -> Unit = { start, end ->
                    val filter = viewModel.filter
                    filter.filterDate = 6
                    filter.startDate = start
                    filter.endDate = end
                    viewModel.setEstimatePeriodFilter(filter)
                    viewModel.onPeriodChanged(6)
                }
                val startMillis = event.startMillis
                val endMillis = event.endMillis
                MaterialDatePicker.Builder.dateRangePicker().apply {
                    setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                    // A range is preselected only when both ends are known; otherwise the picker
                    // opens empty.
                    if (startMillis != null && endMillis != null) {
                        setSelection(Pair(startMillis, endMillis))
                    }
                }.setTheme(R.style.DatePickerDialogTheme).build().apply {
                    // The picker returns the pair as Long milliseconds.
                    addOnPositiveButtonClickListener { onDatesSelected(it.first, it.second) }
                }.show(childFragmentManager, "Event.SelectCustomPeriod")
            }
            is Event.Idle -> {
                rvEstimatesSwipeToRefresh.isRefreshing = false
            }
        }
    }

    private fun updateUI(state: ViewState) {
        when (state) {
            is ViewState.TextItem -> chipPeriod.text = state.text
            is ViewState.SelectionItem -> {
                // Shows or hides the empty view. The extra image is shown only for
                // additionalMessage items.
                emptyView.setVisible(state.isEmpty)
                tvEmptyView.setText(state.resourceId)
                ivEmptyView.visibility = if (state.additionalMessage) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onIntSelected(value: Int) {
        // 6 is the custom period, which asks for a date range first
        if (value == 6) {
            // When no custom range is stored yet, both ends default to the start of today in UTC.
            // For example, with both dates null the picker opens on a one-day range: today to
            // today.
            val start = (viewModel.filter.startDate ?: todayStartUtc().millis)
            val end = (viewModel.filter.endDate ?: todayStartUtc().millis)
            viewModel.events.value = Event.ShowDateRange(start, end)
            return
        }
        // Non-custom periods carry no dates, so start and end are cleared before the filter is
        // applied.
        val filter = viewModel.filter
        filter.filterDate = value
        filter.startDate = null
        filter.endDate = null
        viewModel.setEstimatePeriodFilter(viewModel.filter)
        viewModel.onPeriodChanged(value)
    }

    override fun updateToolbarStyle(elevated: Boolean) {
        // no elevation in dark mode
        if (fragmentContext.isDarkTheme) return
        // The activity is told first, then the local top bar changes. elevated true sets elevation
        // 0, false sets 4dp.
        mainViewModel.events.value = MainEvent.ToggleEvent(elevated)
        topBarContainer?.elevation = if (elevated) 0F else dpToPx(4).toFloat()
    }

    override fun getBackgroundColor(): Int = fragmentContext.getThemeColor(R.attr.appColorSurface)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection runs before inflating, so the lateinit fields are ready when onViewCreated
        // runs.
        appComponent.inject(this)
        return inflater.inflate(R.layout.fragment_estimates, container, false)
    }

    /** The injector the activity holds. */
    private val appComponent get() = content

    /** [dp] in whole pixels, as paddings take them. */
    private fun dpToPx(dp: Int): Int = dp.dpToPx()
}
