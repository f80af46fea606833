package app.preview.invoice

import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.attrs2.makeErrorSnackbarWithAction
import com.google.android.material.snackbar.Snackbar
import com.mivotor.invoices.ui.base.BaseFragment

/** The error snackbar with its view first, as the preview binders call it. */
fun makeErrorSnackbarWithAction(view: View, text: String, actionText: String, listener: View.OnClickListener): Snackbar =
    view.makeErrorSnackbarWithAction(text, actionText, listener)

/** The context of the screen hosting the preview. */
fun BaseFragment.hostContext(): Context = requireContext()

/** The back button form the preview binder calls. */
fun BaseFragment.navigateBack(fragment: BaseFragment) = com.mivotor.invoices.ui.base.navigateBack(fragment)

/** OK on the preview error: the snackbar closes itself, nothing else happens. */
class ErrorDialogAction(val binder: ErrorDialogBinder) : View.OnClickListener {
    override fun onClick(view: View?) = Unit
}

/** A dialog button that only closes its dialog. */
class NoOpUnitCallback : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit

    companion object {
        val instance = NoOpUnitCallback()
    }
}
