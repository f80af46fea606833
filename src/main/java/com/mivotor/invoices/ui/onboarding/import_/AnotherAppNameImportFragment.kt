/*
 * Asks the user for the name of the other app whose data is being imported. onCreateView checks
 * six required views in a fixed order and builds the binding only when every one is present;
 * otherwise it throws with the first missing view's name. onViewCreated logs
 * "data_import_another_app_shown", brings up the keyboard on the name field, and attaches two
 * click actions. SendAppNameClickAction receives both the fragment and the binding, which gives it
 * access to etAppName. BackPopAction receives only the fragment.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BindingBaseFragment
import databinding.FragmentImportAnotherAppNameBinding
import saldo.invoice.app.R
import androidx.viewbinding.ViewBindings
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.showKeyboardOnView

class AnotherAppNameImportFragment : BindingBaseFragment<FragmentImportAnotherAppNameBinding>() {

    // Binds the required views by hand and fails with the id of the first missing one.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the fragment framework attaches the returned root to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_import_another_app_name, null, false)
        // missingId always holds the id of the lookup about to run. For example, a layout lacking
        // etAppName but having btnBack and btnConfirm throws an error that names etAppName.
        var missingId = R.id.btnBack
        val btnBack = ViewBindings.findChildViewById<View>(view, R.id.btnBack) as AppCompatImageView?
        if (btnBack != null) {
            missingId = R.id.btnConfirm
            val btnConfirm = ViewBindings.findChildViewById<View>(view, R.id.btnConfirm) as MaterialButton?
            if (btnConfirm != null) {
                missingId = R.id.etAppName
                val etAppName = ViewBindings.findChildViewById<View>(view, R.id.etAppName) as AppCompatEditText?
                if (etAppName != null) {
                    missingId = R.id.ivIcon
                    val ivIcon = ViewBindings.findChildViewById<View>(view, R.id.ivIcon) as AppCompatImageView?
                    if (ivIcon != null) {
                        missingId = R.id.tvDescription
                        val tvDescription = ViewBindings.findChildViewById<View>(view, R.id.tvDescription) as AppCompatTextView?
                        if (tvDescription != null) {
                            missingId = R.id.tvTitle
                            val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as AppCompatTextView?
                            if (tvTitle != null) {
                                // This cast requires a ConstraintLayout root. Any other root fails
                                // with a ClassCastException instead of the missing-view message.
                                val root = view as ConstraintLayout
                                val newBinding = FragmentImportAnotherAppNameBinding(
                                    root, btnBack, btnConfirm, etAppName, ivIcon, tvDescription, tvTitle
                                )
                                attachViews(newBinding)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when one of the six lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.sendEvent("data_import_another_app_shown")
        withBinding {
            // showKeyboardOnView is called on the name field as soon as the view is created,
            // before the user touches it.
            etAppName.showKeyboardOnView()
            // Inside withBinding, the bare this is the binding, so SendAppNameClickAction gets the
            // fragment and the binding as separate arguments. BackPopAction gets only the
            // fragment.
            btnConfirm.setOnSafeClickListenerWithDefaults(listener = SendAppNameClickAction(this@AnotherAppNameImportFragment, this))
            btnBack.setOnSafeClickListenerWithDefaults(listener = BackPopAction(this@AnotherAppNameImportFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearViews() {
    }
}
