/*
 * Alert dialog fragment that takes its icon, icon tint, two text lines and three button labels
 * from the arguments bundle, under the companion's keys. onCreateDialog adds a back handler,
 * onCreateView inflates the layout, and onViewCreated fills the views. Once the dialog exists,
 * onStart makes the window transparent and applies one boolean that governs back, cancel and
 * outside-touch dismissal together.
 */
package saldo.utils.system

import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import saldo.invoice.app.R
import app.ui.util.getThemeColor

class SystemAlertDialog : DialogFragment() {
    /**
     * Missing arguments or a missing key give false, so the dialog stays open on back, cancel and
     * outside touch unless the caller opts in.
     */
    private fun isCancelEnabled() = arguments?.getBoolean(CANCEL_ENABLED_EXTRA) ?: false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            /**
             * Back press is swallowed unless cancelling is enabled, because super would dismiss
             * the dialog.
             */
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
    ): View {
        return inflater.inflate(R.layout.dialog_system_alert, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Clears the default window background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.setCancelable(isCancelEnabled())
        dialog?.setCanceledOnTouchOutside(isCancelEnabled())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {
            // Falls back to the error outline drawable when no icon is given.
            requireView().findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(
                getInt(ICON_EXTRA, R.drawable.ic_error_outline)
            )

            // The tint defaults to the theme's actions color; SRC_IN keeps the icon's shape and
            // replaces its colors with the tint.
            requireView().findViewById<ImageView>(R.id.ivIcon).setColorFilter(
                getInt(
                    ICON_COLOR_EXTRA,
                    this@SystemAlertDialog.requireContext().getThemeColor(R.attr.appActionsColor)
                ),
                PorterDuff.Mode.SRC_IN
            )
            requireView().findViewById<TextView>(R.id.tvText).apply {
                // A missing text hides its view with GONE so it takes no space; a present string,
                // even an empty one, stays visible.
                text = getString(TEXT_EXTRA).also {
                    visibility = if (it != null) View.VISIBLE else View.GONE
                }
            }

            requireView().findViewById<TextView>(R.id.tvText2).apply {
                text = getString(TEXT2_EXTRA).also {
                    visibility = if (it != null) View.VISIBLE else View.GONE
                }
            }

            requireView().findViewById<Button>(R.id.btn1).apply {
                text = getString(BUTTON_TEXT_1_EXTRA)
            }
            requireView().findViewById<Button>(R.id.btn2).apply {
                text = getString(BUTTON_TEXT_2_EXTRA)
            }
            requireView().findViewById<Button>(R.id.btn3).apply {
                text = getString(BUTTON_TEXT_3_EXTRA)
            }
        }

        requireView().findViewById<View>(R.id.btn1).visibility = View.GONE
        requireView().findViewById<View>(R.id.vDivider1).visibility = View.GONE

        requireView().findViewById<View>(R.id.btn2).visibility = View.GONE
        requireView().findViewById<View>(R.id.vDivider2).visibility = View.GONE

        requireView().findViewById<View>(R.id.btn3).visibility = View.GONE
        requireView().findViewById<View>(R.id.vDivider3).visibility = View.GONE
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Exceptions from super.show, such as committing after state is saved, are printed and
        // swallowed, so the dialog simply does not appear.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val ICON_EXTRA = "icon_extra"
        const val ICON_COLOR_EXTRA = "icon_color_extra"
        const val TEXT_EXTRA = "text_extra"
        const val TEXT2_EXTRA = "text2_extra"
        const val CANCEL_ENABLED_EXTRA = "cancel_enabled_extra"

        const val BUTTON_TEXT_1_EXTRA = "btn1_extra"
        const val BUTTON_TEXT_2_EXTRA = "btn2_extra"
        const val BUTTON_TEXT_3_EXTRA = "btn3_extra"

        const val DEFAULT_CODE = 0
    }
}
