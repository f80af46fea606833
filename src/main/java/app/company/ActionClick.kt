/*
 * Turns a click on any view into a close request on the fragment's view model.
 */
package app.company

import android.view.View
import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment

class ActionClick(private val fragment: EditCompanyFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.onCloseClicked()
    }
}
