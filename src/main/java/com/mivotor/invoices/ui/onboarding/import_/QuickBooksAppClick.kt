/*
 * Handles the QuickBooks import choice: logs the app-selected event tagged "quick_books", then
 * routes to the same unavailable-import screen as Invoice2Go and Invoice Simple.
 */
package com.mivotor.invoices.ui.onboarding.import_

import com.mivotor.invoices.ui.base.BaseFragment
import android.view.View
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

internal class QuickBooksAppClick(
    private val owner: BaseFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The prop object is the only per-app difference in this event.
        owner.analytics.sendEvent(
            event = "data_import_select_app_selected",
            prop = QuickBooksAppConfig
        )

        owner.findNavController()
            .navigate(R.id.action_select_app_for_import_to_unavailable_import)
    }
}
