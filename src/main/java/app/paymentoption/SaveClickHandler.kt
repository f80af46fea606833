/*
 * Handles the save click: with no changes it only posts Finish, otherwise it stamps the edited
 * option as changed and unsynced and saves it through the view model's saver.
 */
package app.paymentoption

import android.view.View
import app.rx.events.subscribe
import app.attrs2.logError
import app.analytics.trackEvent
import com.mivotor.invoices.ui.main.more.payment_options.edit.EditPaymentOptionFragment

class SaveClickHandler(
    private val fragment: EditPaymentOptionFragment
) : (View) -> Unit {

    override fun invoke(p1: View) {
        with(fragment.getViewModel()) {
            analytics.trackEvent("payment_option_save_clicked")
            if (currentOption == originalOption) {
                getEvents().postValue(PaymentOptionEvent.Finish)
            } else {
                currentOption.apply {
                    // These fields are set on currentOption itself, marking it for sync with a
                    // fresh timestamp, sync state 0 and no previous error before the save runs.
                    updatedAt = System.currentTimeMillis()
                    syncState = 0
                    syncError = null
                }
                // OptionSaved is posted from the save callback with the edited option, after
                // logging t, only when the save succeeded.
                subscribe(savePaymentOption.saveOption(currentOption)) { _, t ->
                    logError(t)
                    if (t == null) getEvents().postValue(PaymentOptionEvent.OptionSaved(currentOption))
                }
            }
        }
    }
}
