/*
 * Click handler that records the secondary-button event and then follows the same
 * import-to-request action as the primary handler.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.view.View
import com.mivotor.invoices.ui.base.BaseFragment
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

class InvoiceMakerSecondaryClickAction(private val owner: BaseFragment) : (View) -> Unit {

  override fun invoke(view: View) {
    owner.analytics.sendEvent("data_import_invoice_maker_secondary_clicked")
    owner.findNavController().navigate(R.id.action_invoice_maker_import_to_invoice_maker_request)
  }
}
