/*
 * Handles the Invoice Maker import choice: logs the app-selected event tagged "invoice_maker",
 * then opens the Invoice Maker import screen rather than unavailable-import.
 */
package com.mivotor.invoices.ui.onboarding.import_

import com.mivotor.invoices.ui.base.BaseFragment
import android.view.View
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

internal class InvoiceMakerAppClick(
    private val owner: BaseFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        // All app choices use this same event name, and InvoiceMakerAppConfig supplies the name
        // attribute that marks this one.
        owner.analytics.sendEvent(
            event = "data_import_select_app_selected",
            prop = InvoiceMakerAppConfig
        )

        owner.findNavController()
            .navigate(R.id.action_select_app_for_import_to_invoice_maker_import)
    }
}
