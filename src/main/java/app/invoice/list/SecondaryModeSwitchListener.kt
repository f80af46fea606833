/*
 * Turns a switch toggle into a status filter change on the invoices view model: checked selects
 * status 2 and unchecked falls back to 1.
 */
package app.invoice.list

import android.widget.CompoundButton
import com.mivotor.invoices.ui.main.invoices.InvoicesFragment

class SecondaryModeSwitchListener(
    private val fragment: InvoicesFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        compoundButton: CompoundButton,
        isChecked: Boolean
    ) {
        // isPressed is true only while the user touches the switch, so setChecked calls from code
        // do not change the filter.
        if (compoundButton.isPressed) {
            fragment.getViewModel().setStatusFilter(
                if (isChecked) 2 else 1
            )
        }
    }
}
