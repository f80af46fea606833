/*
 * Shows a blocking alert with an icon, a main text, an optional second text and up to three
 * buttons, all filled from the arguments Bundle when the view is created. Each button whose action
 * callback is null at that moment is hidden together with its divider. A shown button runs its
 * callback and then dismisses the dialog. The "cancel_enabled_extra" argument decides whether back
 * press and touch outside close it, so callbacks and arguments must be set before the fragment is
 * shown.
 */
package com.mivotor.invoices.ui.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import app.attrs2.logError
import app.ui.util.getThemeColor
import app.ui.util.setOnSafeClickListenerWithDefaults
import saldo.invoice.app.R

class SystemAlertDialog : DialogFragment() {

    /**
     * Maps a view id to the view found for it. It is cleared in onDestroyView so a recreated view
     * is never served references into the old hierarchy.
     */
    private val viewCache = HashMap<Int, View>()

    private val thirdButton get() = findViewCached<MaterialButton>(R.id.btn3)
    private val secondButton get() = findViewCached<MaterialButton>(R.id.btn2)
    private val firstButton get() = findViewCached<MaterialButton>(R.id.btn1)

    private val imageLogo get() = findViewCached<AppCompatImageView>(R.id.ivIcon)
    private val mainText get() = findViewCached<AppCompatTextView>(R.id.tvText)
    private val subText get() = findViewCached<AppCompatTextView>(R.id.tvText2)
    var firstAction: ActionCallback? = null
    var secondAction: ActionCallback? = null
    var thirdAction: ActionCallback? = null

    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findViewCached(viewId: Int, searchView: View? = view): T? {
        return viewCache.getOrPut(viewId) { searchView?.findViewById(viewId) ?: return null } as T
    }

    /**
     * False when there are no arguments or the key is absent, so by default the dialog cannot be
     * cancelled.
     */
    fun isCancelEnabled(): Boolean {
        val arguments = arguments
        return arguments?.getBoolean("cancel_enabled_extra", false) ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Back press is swallowed unless cancelling is enabled, matching the setCancelable call in
     * onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                if (isCancelEnabled()) {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_system_alert, container, false)

    override fun onStart() {
        super.onStart()
        // The window's own background is made transparent so only the inflated layout's drawing
        // shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.setCancelable(isCancelEnabled())
        dialog?.setCanceledOnTouchOutside(isCancelEnabled())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {
            imageLogo?.setImageResource(
                getInt("icon_extra", R.drawable.ic_error_outline)
            )
            // Without "icon_color_extra" the tint falls back to the theme's appActionsColor.
            // SRC_IN paints the icon in that color while keeping its alpha shape.
            imageLogo?.setColorFilter(
                getInt(
                    "icon_color_extra",
                    requireContext().getThemeColor(R.attr.appActionsColor)
                ), PorterDuff.Mode.SRC_IN
            )

            mainText?.text = getString("text_extra")
            // The second text is hidden when "text2_extra" is missing, and is then set to null.
            subText?.apply {
                val extra = getString("text2_extra")
                isVisible = extra != null
            }?.text = getString("text2_extra")

            firstButton!!.text = getString("btn1_extra")
            secondButton!!.text = getString("btn2_extra")
            thirdButton!!.text = getString("btn3_extra")
        }

        // The action fields are read only here, so a callback assigned after view creation never
        // reveals a hidden button. The click lambda re-reads the field at click time.
        if (firstAction == null) {
            firstButton!!.visibility = View.GONE
            findViewCached<View>(R.id.vDivider1)!!.visibility = View.GONE
        } else {
            firstButton!!.setOnSafeClickListenerWithDefaults {
                firstAction?.onAction()
                dismissAllowingStateLoss()
            }
        }

        if (secondAction == null) {
            secondButton!!.visibility = View.GONE
            findViewCached<View>(R.id.vDivider2)!!.visibility = View.GONE
        } else {
            secondButton!!.setOnSafeClickListenerWithDefaults {
                secondAction?.onAction()
                dismissAllowingStateLoss()
            }
        }

        if (thirdAction == null) {
            thirdButton!!.visibility = View.GONE
            findViewCached<View>(R.id.vDivider3)!!.visibility = View.GONE
        } else {
            thirdButton!!.setOnSafeClickListenerWithDefaults {
                thirdAction?.onAction()
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Any exception from the fragment transaction is logged instead of thrown, so a failed show
     * simply leaves no dialog.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            logError(e)
        }
    }

    interface ActionCallback {
        fun onAction()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
