/*
 * Reacts to edits in the mobile row only while that row is focused. It builds a
 * MobilePhoneUpdateAction from the trimmed-or-null text and applies it to the original and edited
 * companies from the view model. After that it saves both companies into companyState.
 */
package app.company.editor

import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment
import app.ui.util.textOrNull
import logging.Logger
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

internal class MobileChangeListener(private val fragment: EditDocumentCompanyFragment) :
    Function4<CharSequence?, Int, Int, Int, kotlin.Unit> {
    override operator fun invoke(
        s: CharSequence?,
        i: Int,
        i1: Int,
        i2: Int
    ) {
        if ((fragment.findCachedViewById(R.id.etMobile) as OneLineEditRow).isFocused) {
            val vm = fragment.viewModel
            val updateAction = MobilePhoneUpdateAction(vm, s.toString().textOrNull)
            val pair = vm.companyPair
            val original = pair.originalCompany
            val edited = pair.editedCompany
            if (original != null && edited != null) {
                updateAction(original, edited)
                Logger.d("Save documentCompany state")
                // The chained lets produce the pair only when both companies are present,
                // otherwise null.
                vm.companyState.pair = vm.companyPair.let {
                    it.originalCompany?.let { c1 ->
                        it.editedCompany?.let { c2 ->
                            c1 to c2
                        }
                    }
                }
            } else {
                // Reached when either company is null; the edit is then not applied.
                ThrowableReporter.report("DocumentCompany or original DocumentCompany was not initialized.")
            }
        }
    }

}
