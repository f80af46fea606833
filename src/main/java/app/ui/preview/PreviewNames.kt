package app.ui.preview

import android.view.View
import app.attrs2.makeErrorSnackbarWithAction
import com.google.android.material.snackbar.Snackbar
import com.mivotor.invoices.ui.base.BaseFragment

/** The error snackbar with its view first, as the preview binders call it. */
internal fun makeErrorSnackbarWithAction(view: View, text: String, actionText: String, listener: View.OnClickListener): Snackbar =
    view.makeErrorSnackbarWithAction(text, actionText, listener)

/** The back button form the preview binder calls. */
internal fun BaseFragment.navigateBack(fragment: BaseFragment) = com.mivotor.invoices.ui.base.navigateBack(fragment)

/** OK on the preview error: the snackbar closes itself, nothing else happens. */
internal class ErrorOkClickListener(private val binding: ShowErrorDialogBinding) : View.OnClickListener {
    override fun onClick(view: View?) = Unit
}
