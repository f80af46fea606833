/*
 * Edit text that drops its focus when the back key reaches it before the input method. Normal
 * pre-IME handling then continues, so closing the keyboard also ends editing.
 */
package saldo.utils.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import kotlin.jvm.JvmOverloads

@SuppressLint("ClickableViewAccessibility")
class ClearFocusEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs, 0) {
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) clearFocus()
        return super.onKeyPreIme(keyCode, event)
    }
}
