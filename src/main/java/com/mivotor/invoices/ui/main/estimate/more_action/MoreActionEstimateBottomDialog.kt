package com.mivotor.invoices.ui.main.estimate.more_action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.mivotor.invoices.ui.base.BaseBottomDialog
import app.ui.util.setOnSafeClickListener
import kotlinx.android.synthetic.main.bottom_dialog_more_action.*
import lifecycle.flowCollect
import saldo.invoice.app.R
import app.estimate.EstimateEditorViewModel
import app.estimate.EstimateEvent2

class MoreActionEstimateBottomDialog : BaseBottomDialog() {



    private val viewModel: EstimateEditorViewModel by activityViewModels()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnDelete.setOnSafeClickListener {

            viewModel.onDeleteEstimateClicked()

        }
        btnDuplicate.setOnSafeClickListener {

            viewModel.onDuplicateEstimate()

        }
        btnPrint.setOnSafeClickListener {

            viewModel.onPrintEstimate()

        }


        // Enable each action only when the current state allows it
        flowCollect(viewModel.allLiveData) {
            // Only FieldVisibilityEvent changes the buttons; other events leave their enabled
            // state as it was.
            when (it) {
                is EstimateEvent2.FieldVisibilityEvent -> {
                    // Each flag directly sets whether its button is enabled, so a later
                    // FieldVisibilityEvent can disable a button again.
                    btnDelete.isEnabled = it.showDate
                    btnDuplicate.isEnabled = it.showNote
                    btnPrint.isEnabled = it.showShipping

                }
            }
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.bottom_dialog_more_action, container, false)

    }


}
