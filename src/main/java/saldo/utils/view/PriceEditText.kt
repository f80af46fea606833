/*
 * An EditText for money amounts whose init attaches a text watcher and a focus listener, each
 * given this view, plus a long-click listener. Callers use the static helpers in order:
 * setPriceFormatter first, to set the formatter, the allowed keys and the hint, and then
 * setPriceValue, to store a Money and render it. valueChanging, price and the listener fields are
 * public state shared with those collaborators.
 */
package saldo.utils.view

import android.content.Context
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.format.FormatUtils
import saldo.invoice.app.R
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Currency
import saldo.utils.entities.Money
import ui.input.ConsumingLongClickListener
import ui.input.DecimalFormatFactory
import ui.input.PriceEditTextFocusListener
import ui.input.PriceEditTextWatcher
import java.text.DecimalFormat

class PriceEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs, R.attr.editTextStyle) {

    init {
        addTextChangedListener(PriceEditTextWatcher(this))
        setOnLongClickListener(ConsumingLongClickListener.INSTANCE)
        setOnFocusChangeListener(PriceEditTextFocusListener(this))
    }

    interface OnPriceChangedListener {
        fun onPriceChanged(price: Money)
    }

    interface OnFocusChangedListener {
        fun onFocusChanged(hasFocus: Boolean)
    }

    /**
     * setPriceValue sets this to its callback argument for the duration of setText, then resets it
     * to true.
     */
    var valueChanging = true

    /**
     * Built lazily on first read; decimalFormatOf is its only accessor here.
     */
    private val decimalFormat: DecimalFormat by lazy(DecimalFormatFactory(this))
    var priceFormatter: FormatUtils? = null
    var priceChangedListener: OnPriceChangedListener? = null
    var focusChangedListener: OnFocusChangedListener? = null

    var price = Money.ZERO

    internal var currency: Currency? = null
    var amountFormat = AmountFormat('.', ' ')
        set(format) {
            field = format
        }

    companion object {
        @JvmStatic
        fun setPriceFormatter(view: PriceEditText, price: Money = Money.ZERO, formatPrice: FormatUtils) {
            view.priceFormatter = formatPrice
            // Allowed keys are the digits plus amountFormat's decimal character, so amountFormat
            // must be set before this call.
            view.keyListener =
                    DigitsKeyListener.getInstance("0123456789" + view.amountFormat.decimal)
            // The hint is zero in formatted form and shows whenever the text is empty.
            view.hint = formatPrice.format(Money.ZERO)
        }

        @JvmStatic
        fun setPriceValue(view: PriceEditText, price: Money?, callback: Boolean = true, skipIfFocused: Boolean = true) {
            // By default a focused field is left alone, so a value being typed is not overwritten.
            if (skipIfFocused && view.isFocused) {
                return
            }
            view.valueChanging = callback
            // null is stored as Money.ZERO. With no priceFormatter, only price changes and the
            // text stays as it was.
            view.price = price ?: Money.ZERO
            view.priceFormatter?.let { formatter ->
                if (view.price != Money.ZERO) {
                    view.setText(
                        formatter.format(
                            price = view.price, symbol = view.currency?.symbol
                        )
                    )
                } else {
                    view.setText("")
                }
            }
            view.valueChanging = true
        }

        @JvmStatic
        fun decimalFormatOf(view: PriceEditText): DecimalFormat = view.decimalFormat
    }

    /**
     * Only stored; the text uses it from the next setPriceValue call on.
     */
    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }

    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        super.setOnFocusChangeListener(listener)
    }

    fun setOnFocusChangedCallback(onFocusChanged: (Boolean) -> Unit) {
        focusChangedListener = PriceFocusChangedListener(onFocusChanged)
    }

    fun setOnPriceChangedListener(onPriceChanged: (Money) -> Unit) {
        priceChangedListener = PriceChangedListener(onPriceChanged)
    }

}
