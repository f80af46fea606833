/*
 * Collects settings for a SystemAlertDialog through chained setters and turns them into that
 * dialog in build. String resources are resolved with the stored Context as soon as a setter is
 * called, and each lambda is wrapped in ButtonCallback. build writes the texts, icon and cancel
 * flag into the arguments Bundle under fixed keys. The three callbacks are set directly as fields
 * on the dialog instead.
 */
package app.support

import android.content.Context
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mivotor.invoices.ui.base.SystemAlertDialog

internal class SystemAlertDialogBuilder(private val context: Context) {

    private var iconRes: Int? = null

    @ColorRes
    private var iconColorRes: Int? = null
    private var message: String? = null
    private var btn1Text: String? = null
    private var btn1Callback: SystemAlertDialog.ActionCallback? = null
    private var btn2Text: String? = null
    private var btn2Callback: SystemAlertDialog.ActionCallback? = null
    private var btn3Text: String? = null
    private var btn3Callback: SystemAlertDialog.ActionCallback? = null
    /**
     * Set directly rather than through a setter; it defaults to false and is stored as
     * cancel_enabled_extra.
     */
    var cancelable: Boolean = false

    /**
     * Each setter returns this builder so calls can be chained, and calling one again replaces the
     * earlier value.
     */
    fun setIcon(@DrawableRes iconRes: Int, @ColorRes iconColorRes: Int?) = apply {
        this.iconRes = iconRes
        this.iconColorRes = iconColorRes
    }

    fun setMessage(@StringRes stringRes: Int) = setMessageText(context.getString(stringRes))

    fun setMessageText(message: String) = apply {
        this.message = message
    }

    fun setButton1Resource(@StringRes btn1StringRes: Int, callback: (() -> Unit)) =
        setButton1(context.getString(btn1StringRes), callback)

    fun setButton1(btn1Text: String, callback: (() -> Unit)) = apply {
        this.btn1Text = btn1Text
        this.btn1Callback = ButtonCallback(callback)
    }

    /**
     * Buttons 2 and 3 accept only a string resource, while button 1 also accepts plain text.
     */
    fun setButton2(@StringRes btn2StringRes: Int, callback: (() -> Unit)) = apply {
        this.btn2Text = context.getString(btn2StringRes)
        this.btn2Callback = ButtonCallback(callback)
    }

    fun setButton3(@StringRes btn3StringRes: Int, callback: (() -> Unit)) = apply {
        this.btn3Text = context.getString(btn3StringRes)
        this.btn3Callback = ButtonCallback(callback)
    }

    fun build(): SystemAlertDialog {
        return SystemAlertDialog().also {
            it.arguments = Bundle().also { b ->
                iconRes?.let { iconRes -> b.putInt("icon_extra", iconRes) }
                iconColorRes?.let { iconColorRes ->
                    b.putInt(
                        "icon_color_extra",
                        iconColorRes
                    )
                }
                b.putString("text_extra", message)
                b.putString("text2_extra", null)
                b.putString("btn1_extra", btn1Text)
                b.putString("btn2_extra", btn2Text)
                b.putString("btn3_extra", btn3Text)
                b.putBoolean("cancel_enabled_extra", cancelable)
            }
            it.firstAction = btn1Callback
            it.secondAction = btn2Callback
            it.thirdAction = btn3Callback
        }
    }

    /**
     * Adapts a Kotlin lambda to SystemAlertDialog.ActionCallback.
     */
    class ButtonCallback(private val callback: (() -> Unit)) : SystemAlertDialog.ActionCallback {

        override fun onAction() {
            callback()
        }
    }
}
