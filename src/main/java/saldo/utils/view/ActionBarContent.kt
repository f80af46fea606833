/*
 * Horizontal layout that inflates an icon and a text view into itself. It sets their image, text,
 * hint and enabled state from XML attributes, and setEnable and setText change them later.
 */
package saldo.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import saldo.invoice.app.R

class ActionBarContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs, 0) {
    private val mIconView: ImageView
    private val mTextView: TextView


    init {
        ViewGroup.inflate(context, R.layout.view_action_bar_content, this)
        mIconView = findViewById(R.id.image)
        mTextView = findViewById(R.id.text)
        // Attributes are read by index into the ActionBarContent styleable: 2 for the icon, 3 for
        // the text, 1 for the hint and 0 for enabled.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ActionBarContent)

        ta.getDrawable(2)?.let { drawable ->
            mIconView.setImageDrawable(drawable)
        }
        ta.getString(3)?.let {
            mTextView.text = it
        }
        ta.getString(1)?.let {
            mTextView.hint = it
        }
        // Enabled defaults to true when the attribute is absent. The value goes to this layout and
        // to both children.
        setEnable(ta.getBoolean(0, true))

        ta.recycle()
    }

    fun setEnable(enable: Boolean) {
        isEnabled = enable
        mTextView.isEnabled = enable
        mIconView.isEnabled = enable
    }

    fun setText(resId: Int) {
        mTextView.setText(resId)
    }

    fun setText(text: String?) {
        mTextView.text = text
    }
}
