/*
 * Shows a dialog that fills the whole screen. onCreate applies a no-title style and injects
 * through MainActivity's component when one is present. The dialog built in onCreateDialog sends
 * back presses to dismissAllowingStateLoss, which hides the keyboard first. onStart stretches the
 * window to match its parent.
 */
package com.mivotor.invoices.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.mivotor.invoices.ui.MainActivity
import app.imaging.ResourceEncoderWrapper
import saldo.invoice.app.R
import app.ui.util.hideKeyboardFromFragment

open class FullScreenDialog : DialogFragment() {

    val dialogHelper by lazy { ResourceEncoderWrapper<Any>(requireContext()) }

    val dialogStyle = R.style.FullScreenDialogStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run here, before onCreateDialog reads theme to build the dialog.
        setStyle(STYLE_NO_TITLE, dialogStyle)

        (activity as MainActivity?)?.getAppComponent()?.injectFullScreenDialog(this)
    }

    override fun dismissAllowingStateLoss() {
        hideKeyboardFromFragment()
        super.dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The same style resource also serves as the window animation style.
            it.setWindowAnimations(dialogStyle)
        }
    }
}
