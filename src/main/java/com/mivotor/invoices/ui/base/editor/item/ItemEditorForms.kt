package com.mivotor.invoices.ui.base.editor.item

import android.view.View
import app.analytics.AttributeMap
import app.di.AppInjector
import app.format.FormatUtils
import app.invoice.itemeditor.ItemFormEvent
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.MainActivity
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.base.navigateBack
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Money
import saldo.utils.view.OneLineEditRowWithPercentage
import saldo.utils.view.PercentageEditText
import saldo.utils.view.PriceEditText

// The forms in which the document editors call the base screen, the injector and the input
// views, each passing straight to the member it names.

fun BaseFragment.component(): AppInjector = (requireActivity() as MainActivity).getAppComponent()

fun AppInjector.inject(fragment: EditDocumentItemFragment) = injectEditDocumentItemFragment(fragment)

/** The editor closes: the item is left as it was on the document. */
fun refresh(fragment: EditDocumentItemFragment) = fragment.navigateBack()

val ItemFormEvent.RateSet.value: Double get() = rate

fun AttributeMap.putString(key: String, value: String) = put(key, value)

fun View.setOnSafeClickListenerWithDefaults(clickListener: (View) -> Unit) =
    setOnSafeClickListenerWithDefaults(listener = clickListener)

/** Shows [price]; [animate] false sets it without reporting it back as a change. */
fun PriceEditText.setPriceValue(price: Money?, animate: Boolean) =
    PriceEditText.setPriceValue(this, price, callback = animate)

fun PriceEditText.setPriceFormatter(formatter: FormatUtils) = PriceEditText.setPriceFormatter(this, formatPrice = formatter)

fun PriceEditText.setFormatter(formatPrice: FormatUtils) = PriceEditText.setPriceFormatter(this, formatPrice = formatPrice)

fun PriceEditText.setAmountFormat(format: AmountFormat) {
    amountFormat = format
}

/** [onChanged] gets each entered percentage, an emptied field as 0. */
fun PercentageEditText.setPercentageCallbacks(onChanged: (Double) -> Unit, onExceed: () -> Unit) =
    setPercentageCallbacks(onPercentageChanged = { onChanged(it ?: 0.0) }, onPercentageExceed = onExceed)

fun OneLineEditRowWithPercentage.setTextListener(listener: (CharSequence?, Int, Int, Int) -> Unit) =
    addOnTextChangedListener(listener)
