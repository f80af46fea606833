/*
 * Shows the closing step of an import from another app and hands its two buttons to separate click
 * actions. onCreateView inflates the layout, looks up five required views in a fixed order and
 * passes the assembled binding to attachViews. If a view is missing, it fails with the name of the
 * first one missing. onViewCreated logs "data_import_another_app_success_shown" and then, inside
 * withBinding, attaches AnotherAppSecondaryClickAction to cancel and AnotherAppPrimaryClickAction
 * to confirm. Both actions receive this fragment. The fragment holds no state of its own.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BindingBaseFragment
import databinding.FragmentImportAnotherAppFinishBinding
import saldo.invoice.app.R
import androidx.viewbinding.ViewBindings
import app.ui.util.setOnSafeClickListenerWithDefaults

class AnotherAppFinishImportFragment : BindingBaseFragment<FragmentImportAnotherAppFinishBinding>() {

    // Binds the required views by hand and fails with the id of the first missing one.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the fragment framework attaches the returned root to the
        // container later.
        val view = inflater.inflate(R.layout.fragment_import_another_app_finish, null, false)
        // The lookup order is cancel, confirm, icon, description, title. If ivIcon is absent while
        // both buttons exist, missingId has already moved to ivIcon, and the error names it.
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
                            // This cast requires the layout root to be a ConstraintLayout. Any
                            // other root fails here with a ClassCastException rather than the
                            // missing-view error.
                            val root = view as ConstraintLayout
                            val newBinding = FragmentImportAnotherAppFinishBinding(
                                root, btnCancel, btnConfirm, ivIcon, tvDescription, tvTitle
                            )
                            attachViews(newBinding)
                            return root
                        }
                    }
                }
            }
        }
        // This line is reached only after a null lookup. missingId is turned into a readable
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.sendEvent("data_import_another_app_success_shown")
        // Inside this block the binding is the receiver, which is why the buttons are named
        // directly. The fragment itself has to be written as this@AnotherAppFinishImportFragment.
        withBinding {
            btnCancel.setOnSafeClickListenerWithDefaults(listener = AnotherAppSecondaryClickAction(this@AnotherAppFinishImportFragment))
            btnConfirm.setOnSafeClickListenerWithDefaults(listener = AnotherAppPrimaryClickAction(this@AnotherAppFinishImportFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearViews() {
    }
}
