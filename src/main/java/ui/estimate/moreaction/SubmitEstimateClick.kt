package ui.estimate.moreaction

import android.view.View

import com.mivotor.invoices.ui.main.estimate.more_action.MoreActionEstimateBottomDialog
import app.ui.flow.SerializerUtils

class SubmitEstimateClick(val moreActionDialog: MoreActionEstimateBottomDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // The fixed argument "data" is passed as is, then the sheet is closed.
        MoreActionEstimateBottomDialog.getViewModel(moreActionDialog).submitEstimate("data")
        SerializerUtils.findNavController(moreActionDialog).popBackStack()
    }
}
