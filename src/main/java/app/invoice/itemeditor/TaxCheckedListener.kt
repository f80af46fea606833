/*
 * Listens to a compound button and commits a TaxableUpdate carrying its new checked state.
 */
package app.invoice.itemeditor

import android.widget.CompoundButton
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class TaxCheckedListener(private val fragment: EditDocumentItemFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only user presses commit; checked changes made from code leave isPressed false and are
        // ignored.
        if (!button.isPressed) {
            return
        }

        fragment.viewModel.commitItem(fragment.viewModel.itemPair, TaxableUpdate(fragment.viewModel, isChecked))
    }
}
