/*
 * Shows a list of apps to import from. The view is inflated, and nine child views are looked up in
 * fixed order, each one required, then bundled into one binding passed to attachViews. When the
 * view is ready, a shown event is logged. Each of the five app buttons then gets its own click
 * object built with this fragment as owner, so the handling for each choice lives outside the
 * fragment.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.SelectAppForImportBinding
import app.ui.util.setOnSafeClickListener
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BindingBaseFragment
import saldo.invoice.app.R
import androidx.viewbinding.ViewBindings

class SelectAppForImportFragment : BindingBaseFragment<SelectAppForImportBinding>() {

  // Inflates the layout and binds its views, failing when one of them is missing.
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // No parent is passed, so the view comes back unattached and the fragment system attaches the
    // returned root.
    val view = inflater.inflate(R.layout.fragment_import_select_app, null, false)
    // missingId always holds the id of the lookup in progress, and a null result skips every later
    // check and falls to the throw. For example, if ivIcon is absent, the five button lookups
    // succeed, missingId is R.id.ivIcon, and scrollView onward are never searched.
    var missingId = R.id.btnAnotherApp
    val btnAnotherApp = ViewBindings.findChildViewById<View>(view, R.id.btnAnotherApp) as MaterialButton?
    if (btnAnotherApp != null) {
      missingId = R.id.btnInvoice2go
      val btnInvoice2go = ViewBindings.findChildViewById<View>(view, R.id.btnInvoice2go) as MaterialButton?
      if (btnInvoice2go != null) {
        missingId = R.id.btnInvoiceMaker
        val btnInvoiceMaker = ViewBindings.findChildViewById<View>(view, R.id.btnInvoiceMaker) as MaterialButton?
        if (btnInvoiceMaker != null) {
          missingId = R.id.btnInvoiceSimple
          val btnInvoiceSimple = ViewBindings.findChildViewById<View>(view, R.id.btnInvoiceSimple) as MaterialButton?
          if (btnInvoiceSimple != null) {
            missingId = R.id.btnQuickBooks
            val btnQuickBooks = ViewBindings.findChildViewById<View>(view, R.id.btnQuickBooks) as MaterialButton?
            if (btnQuickBooks != null) {
              missingId = R.id.ivIcon
              val ivIcon = ViewBindings.findChildViewById<View>(view, R.id.ivIcon) as AppCompatImageView?
              if (ivIcon != null) {
                missingId = R.id.scrollView
                val scrollView = ViewBindings.findChildViewById<View>(view, R.id.scrollView) as ScrollView?
                if (scrollView != null) {
                  missingId = R.id.tvDescription
                  val tvDescription = ViewBindings.findChildViewById<View>(view, R.id.tvDescription) as AppCompatTextView?
                  if (tvDescription != null) {
                    missingId = R.id.tvTitle
                    val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as AppCompatTextView?
                    if (tvTitle != null) {
                      // The root must be a ConstraintLayout; any other root type throws
                      // ClassCastException rather than the missing-view error.
                      val root = view as ConstraintLayout
                      val binding = SelectAppForImportBinding(
                        root, btnAnotherApp, btnInvoice2go, btnInvoiceMaker, btnInvoiceSimple,
                        btnQuickBooks, ivIcon, scrollView, tvDescription, tvTitle
                      )
                      attachViews(binding)
                      return root
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName yields the package:type/entry form, so the message names the missing view's
    // resource rather than a bare integer.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The shown event is sent before listeners are attached, once per view creation, so it repeats
    // if the view is created again.
    analytics.sendEvent("data_import_select_app_shown")
    withBinding {
      // Each click object is given the fragment as its only argument, and a fresh one is built
      // every time the view is created.
      btnInvoiceMaker.setOnSafeClickListener(onSafeClick = InvoiceMakerAppClick(this@SelectAppForImportFragment))
      btnQuickBooks.setOnSafeClickListener(onSafeClick = QuickBooksAppClick(this@SelectAppForImportFragment))
      btnInvoiceSimple.setOnSafeClickListener(onSafeClick = InvoiceSimpleAppClick(this@SelectAppForImportFragment))
      btnInvoice2go.setOnSafeClickListener(onSafeClick = Invoice2GoAppClick(this@SelectAppForImportFragment))
      btnAnotherApp.setOnSafeClickListener(onSafeClick = AnotherAppClick(this@SelectAppForImportFragment))
    }
  }

  override fun onBindingReady() {
  }
}
