/*
 * Holds the tax being edited and turns user input into events and actions. Editor state lives in
 * currentTax, currentTaxType and includesTax. Each change posts an AlreNexEvent to one of six
 * LiveData streams, and save or warning commands go out through actions. currentTax and
 * currentTaxType must be assigned before any method that reads them, or the lateinit access
 * throws.
 */
package app.alrenex

import androidx.lifecycle.MutableLiveData
import app.rx.events.ScopeViewModel
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import saldo.invoice.app.R

class AlreNexViewModel : ScopeViewModel() {

    lateinit var currentTax: Tax
    lateinit var currentTaxType: TaxType
    var includesTax: Boolean = false
    val taxTypeEvents by lazy { MutableLiveData<AlreNexEvent>() }
    val nameEvents by lazy { MutableLiveData<AlreNexEvent>() }
    val rateEvents by lazy { MutableLiveData<AlreNexEvent>() }
    val percentEvents by lazy { MutableLiveData<AlreNexEvent>() }
    val visibilityEvents by lazy { MutableLiveData<AlreNexEvent>() }
    val labelEvents by lazy { MutableLiveData<AlreNexEvent>() }
    /**
     * Built during construction, so every lazy stream above is created at once.
     */
    val allEvents = listOf(taxTypeEvents, nameEvents, rateEvents, percentEvents, visibilityEvents, labelEvents)
    val actions by lazy { SingleEventLiveData<AlreNexAction>() }

    fun setTaxType(taxType: TaxType) {
        currentTaxType = taxType
        taxTypeEvents.value = AlreNexEvent.SetTaxType(currentTaxType)
        // Choosing a type clears the warning flag that onTaxTypeClicked set to true on this same
        // stream.
        nameEvents.value = AlreNexEvent.SetRateWarning(false)
        // The label depends on the type, so it is refreshed here.
        updatePriceLabel()
    }

    fun updatePriceLabel() {
        labelEvents.value =
            AlreNexEvent.SetLabel(
                when {
                    // Per_item is checked before includesTax, so Per_item with includesTax true
                    // still gives text_item_price_not_included_tax.
                    currentTaxType == TaxType.Per_item -> R.string.text_item_price_not_included_tax
                    includesTax -> R.string.text_invoice_price_included_tax
                    else -> R.string.text_invoice_price_not_included_tax
                }
            )
    }

    /** The type row was tapped: the list of types opens. */
    fun onTaxTypeClicked() {
        nameEvents.value = AlreNexEvent.SetRateWarning(true)
    }

    /** A new rate was typed (an emptied field is 0); rates over 100 raise the warning. */
    fun onRateChanged(rate: Double?) {
        // For example, null stores 0.0 and posts ShowRateWarning(false), while 150.0 posts true.
        currentTax.rate = rate ?: 0.0
        actions.value = AlreNexAction.ShowRateWarning(currentTax.rate > 100.0)
    }

    /** A blank name is stored as none. */
    fun onNameChanged(text: CharSequence?) {
        // Non-blank text is trimmed, so "  VAT " is stored as "VAT".
        currentTax.name = text.toString().run {
            if (isBlank()) null else trim()
        }
    }

    fun onSaveClicked() {
        // Sends the same Tax instance the handlers edit, together with the current type and flag.
        actions.value = AlreNexAction.SaveTax(currentTax, currentTaxType, includesTax)
    }

}
