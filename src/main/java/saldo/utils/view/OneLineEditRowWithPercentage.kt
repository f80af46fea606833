package saldo.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.addTextChangedListener
import app.ui.util.setOnSafeClickListenerWithDefaults
import saldo.invoice.app.R
import ui.input.OneLineEditRowWithPercentageFocusListener
import ui.input.PercentageFocusClickHandler

/**
 * Row holding a name field (tvEditText) and a PercentageEditText, configured from
 * R.styleable.OneLineEditRowWithPercentage. A click on the row edits the name.
 */
class OneLineEditRowWithPercentage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private val viewCache = HashMap<Int, View>()

    /**
     * Told of every focus change of the name field, before the row shows its press.
     */
    var focusListener: View.OnFocusChangeListener? = null

    init {
        inflate(context, R.layout.view_one_line_edit_row_with_percentage, this)
        val ar = context.obtainStyledAttributes(attrs, R.styleable.OneLineEditRowWithPercentage)
        ar.getString(R.styleable.OneLineEditRowWithPercentage_olepHint)?.let { nameView.hint = it }
        ar.getString(R.styleable.OneLineEditRowWithPercentage_olepText)?.let { nameView.setText(it) }
        ar.recycle()

        nameView.onFocusChangeListener = OneLineEditRowWithPercentageFocusListener(this)
        if (!isInEditMode) {
            setOnSafeClickListenerWithDefaults(listener = PercentageFocusClickHandler(this, context))
        }
    }

    /**
     * Finds a child by id once and keeps it; ids that are not found are looked up again next time.
     */
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    private val nameView: ClearFocusEditText
        get() = findCachedViewById(R.id.tvEditText) as ClearFocusEditText

    val percentageView: PercentageEditText
        get() = findCachedViewById(R.id.etPercentage) as PercentageEditText

    fun setText(text: CharSequence?) {
        nameView.setText(text)
    }

    /**
     * [listener] receives each change of the name field's text as onTextChanged does.
     */
    fun addOnTextChangedListener(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        nameView.addTextChangedListener(onTextChanged = listener)
    }
}
