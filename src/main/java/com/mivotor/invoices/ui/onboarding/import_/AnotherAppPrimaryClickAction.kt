/*
 * Click handler that logs the primary-button event through the owner fragment's analytics, then
 * navigates the owner along a global action.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.view.View
import com.mivotor.invoices.ui.base.BaseFragment
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

class AnotherAppPrimaryClickAction(private val owner: BaseFragment) : (View) -> Unit {

  override fun invoke(view: View) {
    owner.analytics.sendEvent("data_import_another_app_success_primary_clicked")
    // Same destination as the secondary handler; only the event name differs.
    owner.findNavController().navigate(R.id.action_global_navigation_onboarding_import_navigation_company)
  }
}
