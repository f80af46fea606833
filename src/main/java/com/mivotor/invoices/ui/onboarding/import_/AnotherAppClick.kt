/*
 * Handles the "another app" import choice: logs the app-selected event tagged by AnotherAppConfig,
 * then opens the another-app-name import screen.
 */
package com.mivotor.invoices.ui.onboarding.import_

import com.mivotor.invoices.ui.base.BaseFragment
import android.view.View
import androidx.navigation.fragment.findNavController
import saldo.invoice.app.R

internal class AnotherAppClick(
    private val owner: BaseFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The event is sent before navigating, so it is logged even if the navigate call throws.
        owner.analytics.sendEvent(
            event = "data_import_select_app_selected",
            prop = AnotherAppConfig
        )

        owner.findNavController()
            .navigate(R.id.action_select_app_for_import_to_another_app_name_import)
    }
}
