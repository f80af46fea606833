/*
 * Passes the new checked state to onToggle only while the row's swEnabled switch is pressed, so
 * changes made without a press are not forwarded.
 */
package app.ui

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.mivotor.invoices.view.StripeRow
import saldo.invoice.app.R

class StripeRowSwitchListener constructor(val row: StripeRow, val onToggle: (isChecked: Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        if (row.findViewById<SwitchCompat>(R.id.swEnabled).isPressed) {
            onToggle(isChecked)
        }
    }
}
