package ui.estimate.moreaction

import android.view.View

import com.mivotor.invoices.ui.main.estimate.more_action.MoreActionEstimateBottomDialog
import app.estimate.documentEstimateTracker
import app.estimate.EstimateEvent
import androidx.navigation.fragment.findNavController

// Click on "delete": tracks it, sends a back event to the view model and closes the sheet.
class DeleteDocumentClick(val moreActionDialog: MoreActionEstimateBottomDialog) : Function1<View, Unit> {
    /**
     * The event goes to the view model before the sheet is popped from the back stack.
     */
    override fun invoke(view: View) {
        // The view model is read from the dialog while it is still open.
        val viewModel = moreActionDialog.viewModel
        viewModel.analyticsCore.sendEvent("document_delete_clicked", documentEstimateTracker)
        viewModel.actions.setValue(EstimateEvent.Clear)
        moreActionDialog.findNavController().popBackStack()
    }
}
