/*
 * Click handler that opens the system wireless settings screen from the estimates fragment.
 */
package com.mivotor.invoices.ui.main.estimates

import android.content.Intent
import android.view.View

class WirelessSettingsClickListener(val owner: EstimatesFragmentRef) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.fragment.startActivity(Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS))
    }

}
