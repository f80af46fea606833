package com.mivotor.invoices.ui.main.more.stripe.connecting

import android.content.DialogInterface
import com.mivotor.invoices.ui.base.close
import saldo.invoice.app.R

/** "Help center" in the unable-to-connect dialog: a message to support, with the logs. */
class HelpCenterListener(private val fragment: StripeConnectingFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.launchInMainScope(fragment.getString(R.string.text_help_center))
    }
}

/** "Okay" in the unable-to-connect dialog: leaves the connecting screen. */
class StripeConnectingNavigator(private val fragment: StripeConnectingFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.close()
    }
}
