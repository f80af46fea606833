/*
 * UI updates the tax editor's view model posts to its LiveData streams, one subclass per editor
 * field or label.
 */
package app.alrenex

import androidx.annotation.StringRes
import app.rx.events.UiEvent
import com.mivotor.invoices.data.entities.TaxType

sealed class AlreNexEvent : UiEvent() {

    class SetTaxType(val taxType: TaxType) : AlreNexEvent()

    class SetRate(val rate: Double) : AlreNexEvent()

    class SetName(val name: String?) : AlreNexEvent()

    class SetRateWarning(val warning: Boolean) : AlreNexEvent()

    class SetIncludesTax(val includesTax: Boolean) : AlreNexEvent()

    /**
     * Holds a string resource id, chosen by AlreNexViewModel.updatePriceLabel.
     */
    class SetLabel(@StringRes val labelRes: Int) : AlreNexEvent()

}
