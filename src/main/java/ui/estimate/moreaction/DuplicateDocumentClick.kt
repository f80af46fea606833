package ui.estimate.moreaction

import android.view.View

import com.mivotor.invoices.ui.main.estimate.more_action.MoreActionEstimateBottomDialog
import app.estimate.DocumentEventParams
import app.estimate.SaveResultHandler
import androidx.navigation.fragment.findNavController
import base.callSingle

// Click on "duplicate": tracks it, checks whether a new invoice may be created and closes the sheet.
class DuplicateDocumentClick(val moreActionDialog: MoreActionEstimateBottomDialog) : Function1<View, Unit> {
    /**
     * Only the limit check is started here; its result goes to SaveResultHandler.
     */
    override fun invoke(view: View) {
        val viewModel = moreActionDialog.viewModel
        viewModel.analyticsCore.sendEvent("document_duplicate_clicked", DocumentEventParams)
        viewModel.callSingle(viewModel.canCreateInvoiceUseCase.isPremiumOrUnderLimit(), action = SaveResultHandler(viewModel))
        // The sheet closes right after the check is started, not after its result.
        moreActionDialog.findNavController().popBackStack()
    }
}
