/*
 * Shows the start of import. It inflates the layout, checks its five required child views in order
 * and bundles them into a binding given to attachViews. After the view is created, it logs a shown
 * event and attaches the cancel and confirm buttons to separate click objects that take this
 * fragment as owner.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.StartImportBinding
import app.ui.util.setOnSafeClickListener
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BindingBaseFragment
import saldo.invoice.app.R
import androidx.viewbinding.ViewBindings

class StartImportFragment : BindingBaseFragment<StartImportBinding>() {

  // Inflates the layout and binds its views, failing when one of them is missing.
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // No parent is given, so the returned root is left for the fragment system to attach.
    val view = inflater.inflate(R.layout.fragment_import_start, null, false)
    // Before each lookup, missingId is set to that view's id; if btnConfirm is absent, the chain
    // stops and the error names btnConfirm.
    var missingId = R.id.btnCancel
    val btnCancel = ViewBindings.findChildViewById<View>(view, R.id.btnCancel) as MaterialButton?
    if (btnCancel != null) {
      missingId = R.id.btnConfirm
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
              // A root of another type fails with ClassCastException here.
              val root = view as ConstraintLayout
              val binding = StartImportBinding(root, btnCancel, btnConfirm, ivIcon, tvDescription, tvTitle)
              attachViews(binding)
              return root
            }
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Sent on every view creation, before the buttons are wired.
    analytics.sendEvent("data_import_start_shown")
    withBinding {
      // Cancel gets the secondary handler and confirm gets the primary one.
      btnCancel.setOnSafeClickListener(onSafeClick = StartImportSecondaryClick(this@StartImportFragment))
      btnConfirm.setOnSafeClickListener(onSafeClick = StartImportPrimaryClick(this@StartImportFragment))
    }
  }

  override fun onBindingReady() {
  }
}
