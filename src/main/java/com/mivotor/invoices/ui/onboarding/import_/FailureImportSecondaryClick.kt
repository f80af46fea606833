/*
 * Handles the secondary button after a failed import by logging its click and then taking the same
 * global action as the primary button.
 */
package com.mivotor.invoices.ui.onboarding.import_

import com.mivotor.invoices.ui.base.BaseFragment
import android.view.View
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

internal class FailureImportSecondaryClick(
    private val owner: BaseFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        owner.analytics.sendEvent("data_import_failure_secondary_clicked")

        // This is a global action, so it resolves from whichever import screen is current.
        owner.findNavController()
            .navigate(R.id.action_global_navigation_onboarding_import_navigation_company)
    }
}
