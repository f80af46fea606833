/*
 * Opens the system wireless settings screen from the fragment on click; the clicked view is
 * ignored.
 */
package com.mivotor.invoices.ui.main.invoices

import android.content.Intent
import android.view.View

internal class WirelessSettingsClickListener(private val owner: InvoicesFragment) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS).let(owner::startActivity)
    }
}
