package saldo.utils.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.addTextChangedListener
import app.ui.util.getThemeColor
import app.ui.util.setOnSafeClickListenerWithDefaults
import saldo.invoice.app.R
import ui.input.OneLineEditRowClickListener
import ui.input.OneLineEditRowEnabledClickListener
import ui.input.OneLineEditRowFocusListener

/**
 * Row holding an optional icon and a one-line text field (tvEditText), configured from
 * R.styleable.OneLineEditRow. A click anywhere on the row edits the field.
 */
class OneLineEditRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private val viewCache = HashMap<Int, View>()

    /**
     * Told of every focus change of the text field, before the row shows its press.
     */
    var focusListener: View.OnFocusChangeListener? = null

    /**
     * The field's own text colours, put back when the error is cleared.
     */
    private val defaultTextColors: ColorStateList

    init {
        inflate(context, R.layout.view_one_line_edit_row, this)
        val ar = context.obtainStyledAttributes(attrs, R.styleable.OneLineEditRow)
        val editText = findCachedViewById(R.id.tvEditText) as ClearFocusEditText
        ar.getString(R.styleable.OneLineEditRow_oleHint)?.let { editText.hint = it }
        ar.getDrawable(R.styleable.OneLineEditRow_oleIcon)?.let {
            (findCachedViewById(R.id.ivIcon) as AppCompatImageView).apply {
                setImageDrawable(it)
                visibility = View.VISIBLE
            }
        }
        ar.getString(R.styleable.OneLineEditRow_oleText)?.let { editText.setText(it) }
        // A negative value means no input type was given, so the layout's own is kept.
        ar.getInt(R.styleable.OneLineEditRow_oleInputType, -1).takeIf { it >= 0 }?.let {
            editText.inputType = it
        }
        ar.recycle()
        defaultTextColors = editText.textColors

        editText.onFocusChangeListener = OneLineEditRowFocusListener(this)
        if (!isInEditMode) {
            setOnSafeClickListenerWithDefaults(listener = OneLineEditRowEnabledClickListener(this, context))
        }
    }

    /**
     * Finds a child by id once and keeps it; ids that are not found are looked up again next time.
     */
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    private val editText: ClearFocusEditText
        get() = findCachedViewById(R.id.tvEditText) as ClearFocusEditText

    /**
     * The row counts as focused while its text field is, so listeners can tell typing from text
     * set in code.
     */
    override fun isFocused(): Boolean = editText.isFocused

    /**
     * Shows [text]; the same text again is not set anew, so a screen that echoes typed text back
     * into its row does not re-fire the row's watchers (and keeps the cursor where it is).
     */
    fun setText(text: CharSequence?) {
        // The same text again is no edit: re-setting it would call the change listeners back.
        if (editText.text.toString() == (text ?: "").toString()) return
        editText.setText(text)
    }

    /**
     * [listener] receives each change of the field's text as onTextChanged does.
     */
    fun setOnTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        editText.addTextChangedListener(onTextChanged = listener)
    }

    /**
     * Shows the text in the theme's red while [show] is true.
     */
    fun setError(show: Boolean) {
        if (show) editText.setTextColor(context.getThemeColor(R.attr.appRedColor))
        else editText.setTextColor(defaultTextColors)
    }

    /**
     * Focuses the field and shows the keyboard, as a click on the row does.
     */
    fun startEditing() {
        OneLineEditRowClickListener(this, context).invoke(this)
    }
}
