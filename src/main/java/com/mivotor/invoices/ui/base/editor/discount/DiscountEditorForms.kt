package com.mivotor.invoices.ui.base.editor.discount

import app.discount.EditDiscountAction
import app.discount.EditDiscountState
import app.invoice.document.PriceFormatter
import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.ui.base.BaseBottomDialog
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Money

// The names under which the discount editor reads the base dialog, its states and its events.

val BaseBottomDialog.formatPrice: PriceFormatter get() = sheetStateHolder

fun BaseBottomDialog.getCurrentAmountFormat(): AmountFormat = sheetState.currentAmountFormat()

fun Double.roundToDecimals(decimals: Int): Double = app.attrs2.roundToDecimals(this, decimals)

val EditDiscountState.PercentageState.percentage: Double get() = percent

val EditDiscountState.PriceState.amount: Money get() = sum

/** True while the percentage (rather than the fixed amount) is the active input. */
val EditDiscountState.ActiveState.isActive: Boolean get() = isPercentage

val EditDiscountAction.ShowDiscountExtra.amount: Money get() = sum

val EditDiscountAction.ShowDiscountExtra.type: DiscountType get() = discountType

/** True while the percentage is over 100. */
val EditDiscountAction.ShowDiscountError.isVisible: Boolean get() = exceedsLimit
