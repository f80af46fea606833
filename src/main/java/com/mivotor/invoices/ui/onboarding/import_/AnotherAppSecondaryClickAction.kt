/*
 * Click handler that records the secondary-button event on the owner fragment's analytics before
 * navigating.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.view.View
import com.mivotor.invoices.ui.base.BaseFragment
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

class AnotherAppSecondaryClickAction(private val owner: BaseFragment) : (View) -> Unit {

  override fun invoke(view: View) {
    owner.analytics.sendEvent("data_import_another_app_success_secondary_clicked")
    // Uses the same action as the primary handler, so both buttons lead to one screen.
    owner.findNavController().navigate(R.id.action_global_navigation_onboarding_import_navigation_company)
  }
}
