/*
 * Shows a screen for when import is unavailable. It inflates its layout, requires five child views
 * looked up in order and bundles them into a binding passed to attachViews. Once the view exists,
 * it logs a failure-shown event and hooks cancel and confirm to separate failure click objects
 * that each receive this fragment.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.UnavailableImportBinding
import app.ui.util.setOnSafeClickListener
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BindingBaseFragment
import saldo.invoice.app.R
import androidx.viewbinding.ViewBindings

class UnavailableImportFragment : BindingBaseFragment<UnavailableImportBinding>() {

  // Inflates the layout and binds its views, failing when one of them is missing.
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflated without a parent; the fragment system attaches the returned root.
    val view = inflater.inflate(R.layout.fragment_import_unavailable, null, false)
    // missingId tracks the lookup in progress, so a missing tvTitle, the last one, yields an error
    // naming tvTitle after four successful lookups.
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
              // Throws ClassCastException if the layout's root is not a ConstraintLayout.
              val root = view as ConstraintLayout
              val binding = UnavailableImportBinding(root, btnCancel, btnConfirm, ivIcon, tvDescription, tvTitle)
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
    // Logged on each view creation, before listeners are set.
    analytics.sendEvent("data_import_failure_shown")
    withBinding {
      // Cancel maps to the secondary failure handler and confirm to the primary one.
      btnCancel.setOnSafeClickListener(onSafeClick = FailureImportSecondaryClick(this@UnavailableImportFragment))
      btnConfirm.setOnSafeClickListener(onSafeClick = FailureImportPrimaryClick(this@UnavailableImportFragment))
    }
  }

  override fun onBindingReady() {
  }
}
