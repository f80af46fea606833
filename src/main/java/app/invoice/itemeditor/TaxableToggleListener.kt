package app.invoice.itemeditor

import android.widget.CompoundButton
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class TaxableToggleListener(val fragment: EditDocumentItemFragment): CompoundButton.OnCheckedChangeListener {


    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only react to changes made by the user, not programmatic ones
        if (button.isPressed) {
            // The view model is read from the fragment on each call, not held by the listener.
            val viewModel = fragment.viewModel
            viewModel.commitItem(viewModel.itemPair, ToggleDiscountAction(viewModel, isChecked))
        }
    }
}
