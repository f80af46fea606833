/*
 * When drawing its range, sets the paint's underline flag to the constructor's fixed value,
 * turning underline on or off.
 */
package app.ui.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.TextPaint
import android.text.style.UnderlineSpan

class ToggleUnderlineSpan(
    spannable: Spannable?,
    private val underlined: Boolean,
    typeface: Typeface?,
) : UnderlineSpan() {


    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = underlined

    }
}
