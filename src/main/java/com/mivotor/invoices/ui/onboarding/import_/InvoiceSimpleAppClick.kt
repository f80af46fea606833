/*
 * Handles the Invoice Simple import choice: logs the app-selected event tagged "invoice_simple"
 * through InvoiceSimpleAppConfig, then opens the unavailable-import screen.
 */
package com.mivotor.invoices.ui.onboarding.import_

import com.mivotor.invoices.ui.base.BaseFragment
import android.view.View
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

internal class InvoiceSimpleAppClick(
    private val owner: BaseFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The event is sent first, so it is logged even if the navigate call throws.
        owner.analytics.sendEvent(
            event = "data_import_select_app_selected",
            prop = InvoiceSimpleAppConfig
        )

        owner.findNavController()
            .navigate(R.id.action_select_app_for_import_to_unavailable_import)
    }
}
