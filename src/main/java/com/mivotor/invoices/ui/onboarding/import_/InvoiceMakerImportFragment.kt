/*
 * Shows the InvoiceMaker import step, with part of its content driven by email states from a
 * SessionViewModel. onCreateView looks up seven required views in order and hands the binding to
 * attachViews, throwing with the first missing view's name otherwise. onViewCreated logs
 * "data_import_invoice_maker_shown" and subscribes updateUI to viewModel.emailStates. It then
 * wires cancel to InvoiceMakerSecondaryClickAction and confirm to InvoiceMakerPrimaryClickAction.
 * Each state that updateUI receives is wrapped in a new EmailStateRenderer and run against the
 * binding, so the rendering logic lives outside this fragment.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BindingBaseFragment
import databinding.FragmentImportInvoiceMakerBinding
import livedata.observeViewStates
import auth.SessionViewModel
import auth.EmailState as ViewState
import app.ui.importer.EmailStateRenderer
import saldo.invoice.app.R
import androidx.viewbinding.ViewBindings
import app.ui.util.setOnSafeClickListenerWithDefaults

class InvoiceMakerImportFragment : BindingBaseFragment<FragmentImportInvoiceMakerBinding>() {

    /**
     * viewModels() gives this fragment its own SessionViewModel instance. Other fragments that use
     * by viewModels() get separate instances.
     */
    private val viewModel: SessionViewModel by viewModels()

    // Binds the required views by hand and fails with the id of the first missing one.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent and no attach, so the root's layout_ attributes are ignored
        // here. The fragment framework attaches the root afterward.
        val view = inflater.inflate(R.layout.fragment_import_invoice_maker, null, false)
        // missingId is set just before each lookup. If tvEmail is absent while the four views
        // before it exist, the error names tvEmail.
        var missingId = R.id.btnCancel
        val btnCancel = ViewBindings.findChildViewById<View>(view, R.id.btnCancel) as MaterialButton?
        if (btnCancel != null) {
            missingId = R.id.btnConfirm
            val btnConfirm = ViewBindings.findChildViewById<View>(view, R.id.btnConfirm) as MaterialButton?
            if (btnConfirm != null) {
                missingId = R.id.imageView
                val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView) as AppCompatImageView?
                if (imageView != null) {
                    missingId = R.id.ivIcon
                    val ivIcon = ViewBindings.findChildViewById<View>(view, R.id.ivIcon) as AppCompatImageView?
                    if (ivIcon != null) {
                        missingId = R.id.tvDescription
                        val tvDescription = ViewBindings.findChildViewById<View>(view, R.id.tvDescription) as AppCompatTextView?
                        if (tvDescription != null) {
                            missingId = R.id.tvEmail
                            val tvEmail = ViewBindings.findChildViewById<View>(view, R.id.tvEmail) as AppCompatTextView?
                            if (tvEmail != null) {
                                missingId = R.id.tvTitle
                                val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as AppCompatTextView?
                                if (tvTitle != null) {
                                    // This cast requires a ConstraintLayout root. Any other root
                                    // fails here with a ClassCastException instead of the
                                    // missing-view message.
                                    val root = view as ConstraintLayout
                                    val newBinding = FragmentImportInvoiceMakerBinding(
                                        root, btnCancel, btnConfirm, imageView, ivIcon, tvDescription, tvEmail, tvTitle
                                    )
                                    attachViews(newBinding)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null. getResourceName turns missingId
        // into a readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.sendEvent("data_import_invoice_maker_shown")
        // The subscription is made before the buttons are wired, so email states are rendered
        // whether or not the user ever taps anything.
        observeViewStates(viewModel.emailStates, ::updateUI)
        withBinding {
            btnCancel.setOnSafeClickListenerWithDefaults(listener = InvoiceMakerSecondaryClickAction(this@InvoiceMakerImportFragment))
            btnConfirm.setOnSafeClickListenerWithDefaults(listener = InvoiceMakerPrimaryClickAction(this@InvoiceMakerImportFragment))
        }
    }

    private fun updateUI(state: ViewState) {
        // A new EmailStateRenderer is built for every state delivered. It is passed to withBinding
        // in place of a block, so it runs against the current binding.
        withBinding(EmailStateRenderer(state))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearViews() {
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
