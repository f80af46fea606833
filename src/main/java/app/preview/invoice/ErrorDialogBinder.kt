/*
 * Applies a view state to the preview screen's binding; only an ErrorState has an effect, showing
 * an error snackbar whose okay action is built from this binder.
 */
package app.preview.invoice

import android.view.View
import app.attrs2.makeErrorSnackbarWithAction
import databinding.FragmentInvoicePreviewBinding as PreviewViewBinding
import app.result.ViewState
import com.mivotor.invoices.ui.base.editor.preview.invoice.PreviewInvoiceFragment
import saldo.invoice.app.R

class ErrorDialogBinder(val fragment: PreviewInvoiceFragment, val state: ViewState) : (PreviewViewBinding) -> Unit {
    override fun invoke(binding: PreviewViewBinding) {
        if (state is ViewState.ErrorState) {
            makeErrorSnackbarWithAction(binding.rootView, state.message,
                fragment.getString(R.string.text_okay), ErrorDialogAction(this)).show()
            // Hiding both the loading view and the preview leaves the snackbar as the only thing
            // shown for the error.
            binding.loadingView.visibility = View.GONE
            binding.wvPreview.visibility = View.GONE
        }
    }
}
