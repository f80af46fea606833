/*
 * Click handler that reads the typed app name from the binding, logs it with a send event, then
 * navigates the owner along the name-to-finish action.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.view.View
import databinding.FragmentImportAnotherAppNameBinding as AnotherAppNameImportBinding
import com.mivotor.invoices.ui.base.BaseFragment
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

class SendAppNameClickAction(
  private val owner: BaseFragment,
  private val binding: AnotherAppNameImportBinding
) : (View) -> Unit {

  override fun invoke(view: View) {
    // Null text becomes an empty string, so the event always carries a name entry.
    val name = binding.etAppName.text?.toString().orEmpty()
    owner.analytics.sendEvent("data_import_another_app_send_clicked") {
      it.put("name", name)
    }
    owner.findNavController().navigate(R.id.action_another_app_name_import_to_another_app_finish_import)
  }
}
