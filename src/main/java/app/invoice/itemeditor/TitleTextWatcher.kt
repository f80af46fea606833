/*
 * Watches the title field: each text change commits an ItemNameUpdate for the edited item unless
 * the hasChanges flag is set, and it always hides the title error icon.
 */
package app.invoice.itemeditor

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatImageView
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment
import saldo.invoice.app.R
import app.ui.util.setVisible

class TitleTextWatcher(
    private val fragment: EditDocumentItemFragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val view = fragment.requireView()

        fragment.viewModel.apply {
            val name = s.toString()
            // The flag suppresses exactly one commit and is cleared here; ItemAutocompleteListener
            // sets it, so the text change after a pick is skipped.
            if (hasChanges) {
                hasChanges = false
            } else {
                commitItem(itemPair, ItemNameUpdate(fragment.viewModel, name))
            }
        }

        // The error icon is hidden on every change, including skipped ones.
        view.findViewById<AppCompatImageView>(R.id.ivTitleError).setVisible(
            false
        )
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
