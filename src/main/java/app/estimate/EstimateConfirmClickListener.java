/*
 * Confirm-button listener for an estimate dialog. It closes the dialog first, then asks the
 * fragment's view model to update the current estimate. It passes along an ArchiveEstimateAction
 * built on that same view model.
 */
package app.estimate;

import android.content.DialogInterface;

import com.mivotor.invoices.ui.main.estimate.EstimateFragment;

public final class EstimateConfirmClickListener implements DialogInterface.OnClickListener {
    public final EstimateFragment fragment;

    public EstimateConfirmClickListener(EstimateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        EstimateEditorViewModel viewModel = this.fragment.getViewModel();
        viewModel.updateEstimate(viewModel.getEstimatePair().getEstimate(), new ArchiveEstimateAction(viewModel));
    }
}
