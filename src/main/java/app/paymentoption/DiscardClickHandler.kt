package app.paymentoption

import android.content.DialogInterface
import com.mivotor.invoices.ui.main.more.payment_options.edit.EditPaymentOptionFragment

/** Discard in the unsaved-changes dialog: the edits are dropped and the screen finishes. */
class DiscardClickHandler(private val fragment: EditPaymentOptionFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.getViewModel().getEvents().postValue(PaymentOptionEvent.Finish)
    }
}

/** Keep editing in the unsaved-changes dialog: the dialog closes itself and the edits stay. */
object KeepEditingClickHandler : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
}
