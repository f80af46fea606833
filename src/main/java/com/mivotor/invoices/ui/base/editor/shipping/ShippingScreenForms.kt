package com.mivotor.invoices.ui.base.editor.shipping

import android.content.Context
import app.di.AppInjector
import app.format.FormatUtils
import app.ui.util.dpToPx
import saldo.utils.entities.Money
import saldo.utils.view.PriceEditText

// The forms in which the shipping screen calls the base members and the price field.

/** The injector as the shipping screen injects itself through it. */
class ShippingInjector(private val injector: AppInjector) {
    fun inject(fragment: EditShippingFragment) = injector.injectEditShippingFragment(fragment)
}

fun EditShippingFragment.component() = ShippingInjector(appComponent())

fun EditShippingFragment.hostContext(): Context = requireContext()

/** This many dp in pixels. */
val Int.dpToPx: Float get() = dpToPx().toFloat()

fun PriceEditText.setPriceFormatter(formatter: FormatUtils) = PriceEditText.setPriceFormatter(this, formatPrice = formatter)

fun PriceEditText.setPriceValue(price: Money?, callback: Boolean) = PriceEditText.setPriceValue(this, price, callback)
