package com.mivotor.invoices.ui.main.more.settings.currency_format

import android.view.View

/** The "sign before the amount" row: picks format 0. */
class CurrencyBeforeClickAction(private val dialog: SelectCurrencyFormatDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.viewModel.selectedFormat.value = 0
    }
}

/** The "sign after the amount" row: picks format 1. */
class CurrencyAfterClickAction(private val dialog: SelectCurrencyFormatDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.viewModel.selectedFormat.value = 1
    }
}
