/*
 * Handles the primary button on the import start screen: logs the click, then moves on to choosing
 * which app to import from.
 */
package com.mivotor.invoices.ui.onboarding.import_

import com.mivotor.invoices.ui.base.BaseFragment
import android.view.View
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

/**
 * The owner supplies both the analytics sender and the NavController.
 */
internal class StartImportPrimaryClick(
    private val owner: BaseFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        owner.analytics.sendEvent("data_import_start_primary_clicked")

        owner.findNavController()
            .navigate(R.id.action_start_import_to_select_app_for_import)
    }
}
