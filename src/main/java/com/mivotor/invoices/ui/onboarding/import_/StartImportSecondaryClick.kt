/*
 * Handles the secondary button on the import start screen: logs the click, then skips the import
 * through the global action to the company step, the same exit both failure buttons use.
 */
package com.mivotor.invoices.ui.onboarding.import_

import com.mivotor.invoices.ui.base.BaseFragment
import android.view.View
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

internal class StartImportSecondaryClick(
    private val owner: BaseFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        owner.analytics.sendEvent("data_import_start_secondary_clicked")

        owner.findNavController()
            .navigate(R.id.action_global_navigation_onboarding_import_navigation_company)
    }
}
