package com.mivotor.invoices.ui.base.editor.edit_payment

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import livedata.observeViewStates
import viewstate.ViewState
import app.format.FormatUtils
import app.payment.editor.PaymentOptionsAdapter
import app.ui.util.dpToPx
import app.ui.util.setOnSafeClickListener as onSafeClick
import com.google.android.material.datepicker.MaterialDatePicker
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Money
import saldo.utils.view.PriceEditText

/** The differ holding the shown payment options. */
val PaymentOptionsAdapter.differ get() = optionsDiffer

/** Pixels for this many dp, in the property form the dialog reads. */
val Int.dpToPx: Int get() = this.dpToPx()

/** The safe click listener under the argument name the dialog passes. */
fun View.setOnSafeClickListener(handler: (View) -> Unit) = onSafeClick(500, handler)

/** Applies the default picker settings to [builder]. */
fun DefaultDatePickerConfig(builder: MaterialDatePicker.Builder<*>) = ui.input.DefaultDatePickerConfig.instance(builder)

/** Sets the formatter that shows the amount as a price. */
fun PriceEditText.setPriceFormatter(formatter: FormatUtils) = PriceEditText.setPriceFormatter(this, formatPrice = formatter)

/** Sets the decimal and grouping separators the amount is typed with. */
fun PriceEditText.setAmountFormat(format: AmountFormat) {
    amountFormat = format
}

/** Shows [price]; [format] false writes it without calling the price listener. */
fun PriceEditText.setPriceValue(price: Money, format: Boolean) = PriceEditText.setPriceValue(this, price, callback = format)

/** Observes every state source of the list with the one [body]. */
fun <T : ViewState> LifecycleOwner.observe(liveDataList: List<LiveData<out T>>, body: (T) -> Unit) =
    observeViewStates(liveDataList, body)
