/*
 * Hides the company-name error icon in the fragment's view whenever the watched field gains focus.
 * Losing focus leaves the icon as it is.
 */
package app.company.editor

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ui.util.setVisible
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment
import saldo.invoice.app.R

class CompanyNameFocusListener(val fragment: EditDocumentCompanyFragment) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // requireView throws if the fragment has no view, so this listener must only fire
            // while that view exists.
            setVisible(
                fragment.requireView().findViewById<AppCompatImageView>(R.id.ivCompanyNameError), false
            )
        }
    }
}
