/*
 * Click handler that calls the view model's onPrintClicked with "data", then pops the sheet off
 * the navigation back stack.
 */
package ui.estimate.moreaction

import android.view.View

import com.mivotor.invoices.ui.main.estimate.more_action.MoreActionEstimateBottomDialog
import androidx.navigation.fragment.findNavController

class SubmitEstimateClick(val moreActionDialog: MoreActionEstimateBottomDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        moreActionDialog.viewModel.onPrintClicked("data")
        moreActionDialog.findNavController().popBackStack()
    }
}
