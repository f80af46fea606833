/*
 * Asks the fragment's view model to refresh whenever the bound view is clicked.
 */
package com.mivotor.invoices.ui.main.invoices

import android.view.View

internal class RefreshClickListener(private val owner: InvoicesFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        owner.viewModel.refresh()
    }
}
