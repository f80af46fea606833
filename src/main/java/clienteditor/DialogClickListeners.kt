package clienteditor

import android.content.DialogInterface
import com.mivotor.invoices.ui.base.BaseFragment

/** Closes the dialog. */
object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

/** Opens this app's page in the system settings, where the contacts permission is granted. */
class OpenSettingsClickListener(private val fragment: BaseFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = fragment.openAppSettings()
}
