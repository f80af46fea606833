/*
 * Text watcher that copies every edit of the number field into the dialog's view model and reruns
 * its digit and duplicate checks.
 */
package invoice.editnumber

import android.text.Editable
import android.text.TextWatcher
import com.mivotor.invoices.ui.base.editor.number.EditNumberBottomDialog

class NumberTextWatcher(val dialog: EditNumberBottomDialog) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val model = dialog.editNumberViewModel
        // The number is stored first because both checks read invoiceNum; lengthState is not
        // updated here.
        model.invoiceNum = s.toString()
        model.checkDigits()
        model.checkDuplicate()
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
