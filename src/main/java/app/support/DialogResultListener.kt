package app.support

import app.dialog.SystemAlertDialogResult
import com.mivotor.invoices.ui.base.BindingBaseFragment

/**
 * Stores each dialog result on the fragment, replacing the previous one.
 */
internal class DialogResultListener(private val fragment: BindingBaseFragment) : (SystemAlertDialogResult) -> Unit {

    override fun invoke(result: SystemAlertDialogResult) {
        fragment.dialogResult = result
    }
}
