/*
 * Holds the shipping being edited and the observable streams the shipping screen uses. Watchers
 * and the price setter write fields of currentShipping, and the click handler sends it on
 * stateFlow. Eight field channels carry ShippingFieldEvent values, and the getters below expose
 * each one under a field name.
 */
package shipping.editor

import com.mivotor.invoices.data.entities.Shipping
import app.invoice.document.PriceFormatter
import app.rx.events.ScopeViewModel
import app.rx.events.SingleEventLiveData
import livedata.LiveEvent

class ShippingEditViewModel(formatPrice: PriceFormatter) : ScopeViewModel() {
    /**
     * Must be assigned before any watcher, setter or the click handler runs; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var currentShipping: Shipping
    private val channel1 by lazy { LiveEvent<ShippingFieldEvent>() }
    private val channel2 by lazy { LiveEvent<ShippingFieldEvent>() }
    private val channel3 by lazy { LiveEvent<ShippingFieldEvent>() }
    private val channel4 by lazy { LiveEvent<ShippingFieldEvent>() }
    private val channel5 by lazy { LiveEvent<ShippingFieldEvent>() }
    private val channel6 by lazy { LiveEvent<ShippingFieldEvent>() }
    private val channel7 by lazy { LiveEvent<ShippingFieldEvent>() }
    private val channel8 by lazy { LiveEvent<ShippingFieldEvent>() }
    /**
     * Building this list reads every lazy channel, so all eight exist once the view model is
     * constructed; index 0 is the first address line and index 7 is the amount.
     */
    val channels = listOf(
            channel1, channel2, channel3, channel4,
            channel5, channel6, channel7, channel8
    )
    /**
     * Carries whole-shipping events, as opposed to the per-field channels above.
     */
    val stateFlow by lazy { SingleEventLiveData<ShippingEditEvent>() }

    // Trims the text and maps blank input to null.
    fun trimOrNull(txt: String): String? = txt.trim().let { it.ifBlank { null } }

    // The channels and the event stream under the names the shipping screen reads them.
    val events get() = stateFlow
    /**
     * The same list as channels, in the same order as the named getters below.
     */
    val viewState get() = channels
    val addressLine1Data get() = channel1
    val addressLine2Data get() = channel2
    val cityData get() = channel3
    val countryData get() = channel4
    val stateData get() = channel5
    val trackNumberData get() = channel6
    val postalCodeData get() = channel7
    /**
     * The only channel whose events would carry Money rather than text.
     */
    val amountData get() = channel8

}
