/*
 * Shows an import request screen. The view is inflated, its four child views are checked and
 * bundled with the root into a binding, and the binding is given to attachViews. Once the view
 * exists, a shown event is logged and the confirm button is wired. Confirming logs a click, shows
 * a non-error message and leaves through a global navigation action.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.InvoiceMakerImportRequestBinding
import app.ui.util.setOnSafeClickListener
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BindingBaseFragment
import androidx.navigation.fragment.findNavController
import com.mivotor.invoices.ui.main.showMessage
import saldo.invoice.app.R
import androidx.viewbinding.ViewBindings

class InvoiceMakerImportRequestFragment :
  BindingBaseFragment<InvoiceMakerImportRequestBinding>() {

  // Inflates the layout and binds its views, failing when one of them is missing.
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // No parent is passed, so the view comes back unattached for the fragment system to add.
    val view = inflater.inflate(R.layout.fragment_import_im_request, null, false)
    // missingId is set before each lookup, so on failure it names the absent view; if
    // tvDescription is missing, the error ends with its full package:id/name resource name.
    var missingId = R.id.btnConfirm
    val btnConfirm = ViewBindings.findChildViewById<View>(view, R.id.btnConfirm) as MaterialButton?
    if (btnConfirm != null) {
      missingId = R.id.ivIcon
      val ivIcon = ViewBindings.findChildViewById<View>(view, R.id.ivIcon) as AppCompatImageView?
      if (ivIcon != null) {
        missingId = R.id.tvDescription
        val tvDescription = ViewBindings.findChildViewById<View>(view, R.id.tvDescription) as AppCompatTextView?
        if (tvDescription != null) {
          missingId = R.id.tvTitle
          val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as AppCompatTextView?
          if (tvTitle != null) {
            // Any other root type fails here with ClassCastException, not the missing-view error.
            val root = view as ConstraintLayout
            val binding = InvoiceMakerImportRequestBinding(root, btnConfirm, ivIcon, tvDescription, tvTitle)
            attachViews(binding)
            return root
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    analytics.sendEvent("data_import_invoice_maker_request_shown")
    withBinding {
      btnConfirm.setOnSafeClickListener {
        analytics.sendEvent("data_import_invoice_maker_request_send_clicked")
        // The app name fills the string's format argument, and the message is shown before
        // navigating away.
        val message = getString(R.string.app_request_to_import_from, getString(R.string.app_name))
        showMessage(message = message, isError = false)
        findNavController().navigate(R.id.action_global_navigation_onboarding_import_navigation_company)
      }
    }
  }

  override fun onBindingReady() {
  }
}
