/*
 * Bottom sheet offering delete, duplicate and print for the estimate being edited. It reads the
 * same activity-scoped editor view model as the editor screen, and enables its buttons from
 * ButtonsVisibilityState. Each click builds a fresh click object and invokes it with the tapped
 * button.
 */
package com.mivotor.invoices.ui.main.estimate.more_action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.mivotor.invoices.ui.base.BaseBottomDialog
import app.ui.util.setOnSafeClickListener
import kotlinx.android.synthetic.main.bottom_dialog_more_action.*
import livedata.observeViewStates
import saldo.invoice.app.R
import app.estimate.EstimateEditorViewModel
import app.estimate.EstimateUiState
import ui.estimate.moreaction.DeleteDocumentClick
import ui.estimate.moreaction.DuplicateDocumentClick
import ui.estimate.moreaction.SubmitEstimateClick

class MoreActionEstimateBottomDialog : BaseBottomDialog() {



    /**
     * activityViewModels returns the instance the estimate editor screen uses, so states it
     * publishes reach this sheet too.
     */
    val viewModel: EstimateEditorViewModel by activityViewModels()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The synthetic button references resolve against the layout inflated in onCreateView, so
        // they are only used from onViewCreated onward.
        btnDelete.setOnSafeClickListener {

            DeleteDocumentClick(this)(btnDelete)

        }
        btnDuplicate.setOnSafeClickListener {

            DuplicateDocumentClick(this)(btnDuplicate)

        }
        btnPrint.setOnSafeClickListener {

            SubmitEstimateClick(this)(btnPrint)

        }


        // Enable each action only when the current state allows it
        observeViewStates(viewModel.allLiveData) {
            when (it) {
                is EstimateUiState.ButtonsVisibilityState -> {
                    // Delete follows removeClicked, duplicate follows sendEnabled, and print
                    // follows duplicateClicked.
                    btnDelete.isEnabled = it.removeClicked
                    btnDuplicate.isEnabled = it.sendEnabled
                    btnPrint.isEnabled = it.duplicateClicked

                }
                else -> Unit
            }
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_dialog_more_action, container, false)

    }


}
