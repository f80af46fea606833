/*
 * Shows a bottom sheet of seven date periods, marks the one passed in as active and returns the
 * index of the one picked. onViewCreated builds a PeriodFilterViewModel, routes its options stream
 * to updateUI and its selection stream to handleEvent. It then seeds one LiveData per period with
 * an enabled flag taken from the argument index. Each period's TextView gets a numbered click
 * handler that receives the dialog itself and can reach the view model through
 * getSelectPeriodViewModel.
 */
package com.mivotor.invoices.ui.base.filter.period

import ui.period.today
import ui.period.thisWeek
import ui.period.thisMonth
import ui.period.last7Days
import ui.period.last30Days
import ui.period.all
import ui.period.custom
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import attrs.setActiveFlag
import com.mivotor.invoices.ui.base.BaseBottomDialog
import livedata.observeLiveData
import livedata.observeViewStates
import ui.period.FifthPeriodClick
import ui.period.FirstPeriodClick
import ui.period.FourthPeriodClick
import ui.period.PeriodFilterOption
import ui.period.PeriodFilterViewModel
import ui.period.PeriodOption
import ui.period.SecondPeriodClick
import ui.period.SeventhPeriodClick
import ui.period.SixthPeriodClick
import ui.period.ThirdPeriodClick
import saldo.invoice.app.R
import views.clicks

class SelectPeriodBottomDialog : BaseBottomDialog() {

    companion object {
        private const val DEFAULT_INDEX = 0

        /** The dialog's view model, for its period click handlers. */
        fun getSelectPeriodViewModel(dialog: SelectPeriodBottomDialog) = dialog.selectPeriodViewModel
    }

    /**
     * Set in onViewCreated; as a lateinit field, reading it earlier, for example through the
     * companion accessor, throws UninitializedPropertyAccessException.
     */
    private lateinit var selectPeriodViewModel: PeriodFilterViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_dialog_select_period, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this dialog and created through viewModelFactory.
        val viewModel = ViewModelProviders.of(this, viewModelFactory)[PeriodFilterViewModel::class.java]
        observeViewStates(viewModel.options, ::updateUI)

        observeLiveData(viewModel.selection, ::handleEvent)
        // Must be assigned before the setValue calls below, which go through this field, and
        // before any click handler can read it.
        selectPeriodViewModel = viewModel

        // Index of the chosen period; without one the "all" option is active
        val id = arguments?.takeIf { it.containsKey("FilterableByDate.PERIOD_FILER_EXTRA") }?.getInt("FilterableByDate.PERIOD_FILER_EXTRA")
        selectPeriodViewModel.today.setValue(PeriodFilterOption.Today(
            id == 0
        ))

        selectPeriodViewModel.thisWeek.setValue(PeriodFilterOption.ThisWeek(
            id == 1
        ))

        selectPeriodViewModel.thisMonth.setValue(PeriodFilterOption.ThisMonth(
            id == 2
        ))

        selectPeriodViewModel.last7Days.setValue(PeriodFilterOption.Last7Days(
            id == 3
        ))

        selectPeriodViewModel.last30Days.setValue(PeriodFilterOption.Last30Days(
            id == 4
        ))

        selectPeriodViewModel.all.setValue(PeriodFilterOption.All(
            id == 5 || id == null
        ))

        selectPeriodViewModel.custom.setValue(PeriodFilterOption.Custom(
            id == 6
        ))

        // Each handler's ordinal matches its period's index plus one, so FirstPeriodClick is Today
        // (0) and SeventhPeriodClick is Custom (6).
        requireView().findViewById<TextView>(R.id.tvToday).clicks(action = FirstPeriodClick(this))

        requireView().findViewById<TextView>(R.id.tvLast7Days).clicks(action = FourthPeriodClick(this))
        requireView().findViewById<TextView>(R.id.tvLast30Days).clicks(action = FifthPeriodClick(this))

        requireView().findViewById<TextView>(R.id.tvThisWeek).clicks(action = SecondPeriodClick(this))
        requireView().findViewById<TextView>(R.id.tvThisMonth).clicks(action = ThirdPeriodClick(this))

        requireView().findViewById<TextView>(R.id.tvAll).clicks(action = SixthPeriodClick(this))
        requireView().findViewById<TextView>(R.id.tvCustom).clicks(action = SeventhPeriodClick(this))
    }

    /**
     * Each option subtype maps to one TextView whose active look follows option.enabled; any other
     * subtype changes nothing.
     */
    private fun updateUI(option: PeriodFilterOption) {
        when (option) {
            is PeriodFilterOption.Today -> { requireView().findViewById<TextView>(R.id.tvToday).setActiveFlag(option.enabled) }

            is PeriodFilterOption.Last7Days -> { requireView().findViewById<TextView>(R.id.tvLast7Days).setActiveFlag(option.enabled) }
            is PeriodFilterOption.Last30Days -> { requireView().findViewById<TextView>(R.id.tvLast30Days).setActiveFlag(option.enabled) }

            is PeriodFilterOption.ThisWeek -> { requireView().findViewById<TextView>(R.id.tvThisWeek).setActiveFlag(option.enabled) }
            is PeriodFilterOption.ThisMonth -> { requireView().findViewById<TextView>(R.id.tvThisMonth).setActiveFlag(option.enabled) }

            is PeriodFilterOption.All -> { requireView().findViewById<TextView>(R.id.tvAll).setActiveFlag(option.enabled) }
            is PeriodFilterOption.Custom -> { requireView().findViewById<TextView>(R.id.tvCustom).setActiveFlag(option.enabled) }
            else -> Unit
        }
    }

    private fun handleEvent(option: PeriodOption) {
        when (option) {
            is PeriodOption.IndexedPeriod -> {
                // The picked index goes back under the same extra key the dialog read it from,
                // tagged with the request key; non-indexed options produce no result.
                returnData(
                    this,
                    "FilterableByDate.PERIOD_FILER_EXTRA",
                    option.index,
                    "FilterableByDate.KEY"
                )
            }
            else -> Unit
        }
    }
}
