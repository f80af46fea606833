/*
 * Opens the app's store listing on click, starting the market link when an activity can resolve it
 * and running GooglePlayFallback otherwise.
 */
package com.mivotor.invoices.ui.main.invoices

import android.content.Intent
import android.net.Uri
import android.view.View
import market.GooglePlayFallback

internal class PlayStoreOpener(private val owner: InvoicesFragment) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=saldo.invoice.app")
        ).apply {
            // These flags keep the store screen out of this app's history and let it open as a
            // separate task.
            flags =
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        }
        val fallback = GooglePlayFallback(owner)
        val packageManager = owner.activity?.packageManager
        // Falls back when no app can handle the market link
        if (packageManager == null || intent.resolveActivity(packageManager) == null) {
            fallback.invoke()
        } else {
            owner.startActivity(intent)
        }
    }
}
