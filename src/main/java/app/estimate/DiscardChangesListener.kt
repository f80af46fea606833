/*
 * Dialog listener for discarding edits: closes the dialog, logs the discard with the estimate
 * document attribute, then clears the view model's state.
 */
package app.estimate

import android.content.DialogInterface
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

internal class DiscardChangesListener(private val fragment: EstimateFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        val vm = fragment.viewModel

        vm.analyticsCore.sendEvent("document_discard_changes_clicked", EstimateAnalyticsParamsAlt)

        vm.clearState()
    }
}
