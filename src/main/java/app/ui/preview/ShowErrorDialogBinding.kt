/*
 * Invoked with the fragment's binding, it acts only on ViewState.ErrorState, and any other state
 * changes nothing on screen.
 */
package app.ui.preview

import android.view.View
import app.attrs2.makeErrorSnackbarWithAction
import app.result.ViewState
import com.mivotor.invoices.ui.base.editor.preview.estimate.PreviewEstimateFragment
import databinding.FragmentEstimatePreviewBinding
import saldo.invoice.app.R

/** Shows preview errors with an OK action and hides the loading and preview views. */
internal class ShowErrorDialogBinding(
    private val fragment: PreviewEstimateFragment,
    private val state: ViewState,
) : (FragmentEstimatePreviewBinding) -> Unit {
    override fun invoke(binding: FragmentEstimatePreviewBinding) {
        if (state is ViewState.ErrorState) {
            // The snackbar shows the state's message on the root view, and its OK action is built
            // from this binding object.
            makeErrorSnackbarWithAction(
                binding.rootView, state.message, fragment.getString(R.string.text_okay),
                ErrorOkClickListener(this),
            ).show()
            // Both views are hidden after the snackbar is shown, so a failed preview leaves
            // neither the spinner nor an old page on screen.
            binding.loadingView.visibility = View.GONE
            binding.wvPreview.visibility = View.GONE
        }
    }
}
