/*
 * Writes the email into tvEmail only for a Loaded state; any other state leaves the view
 * unchanged.
 */
package app.ui.importer

import auth.EmailState
import databinding.FragmentImportInvoiceMakerBinding as ImportInvoiceMakerBinding

class EmailStateRenderer(private val state: EmailState) : (ImportInvoiceMakerBinding) -> Unit {
    override fun invoke(binding: ImportInvoiceMakerBinding) {
        if (state is EmailState.Loaded) {
            binding.tvEmail.text = state.email
        }
    }
}
