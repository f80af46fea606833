/*
 * Labels a tax as its name followed by the rate, rounded to three decimals, as "(rate%)"; a blank
 * name uses a string resource.
 */
@file:JvmName("TaxKt")

package com.mivotor.invoices.data.entities

import android.content.Context
import saldo.invoice.app.R
import app.attrs2.roundToDecimals

fun Tax.formatTax(ctx: Context) =
    StringBuilder(this.name.takeIf { !it.isNullOrBlank() } ?: ctx.getString(R.string.text_tax))
        .append(" (").append(roundToDecimals(this.rate, 3)).append("%)").toString()
