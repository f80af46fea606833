/*
 * Keeps the option under edit beside its starting option and turns edits into posts for the
 * screen. Callers mutate currentOption directly, then call the matching update method, which posts
 * a new state to one of the four live streams in liveData. Navigation goes out through the
 * separate channel returned by getEvents.
 */
package app.paymentoption

import app.analytics.Analytics
import app.payment.ContextHolder
import app.payment.EmptyPaymentOptionProvider
import app.payment.PaymentOptionSaver
import app.payment.PaymentTypeLabeler
import app.rx.events.SingleEventLiveData
import app.base.SyncScheduler
import com.mivotor.invoices.data.entities.PaymentOption
import livedata.LiveEvent
import saldo.invoice.app.R

@Deprecated("")
class PaymentOptionViewModel(
    emptyPaymentOption: EmptyPaymentOptionProvider,
    getPaymentTypeLabel: PaymentTypeLabeler,
    getPaymentDetailLabel: ContextHolder,
    savePaymentOption: PaymentOptionSaver,
    analyticsCore: Analytics
) : SyncScheduler<PaymentOptionEvent>() {

    val paymentTypeLabeler = getPaymentTypeLabel
    val paymentDetailLabel = getPaymentDetailLabel
    val savePaymentOption = savePaymentOption
    val analytics = analyticsCore

    private val eventChannel by lazy { SingleEventLiveData<PaymentOptionEvent>() }
    private val saveEnabledData by lazy { LiveEvent<PaymentOptionState>() }
    private val titleData by lazy { LiveEvent<PaymentOptionState>() }
    private val typeLabelData by lazy { LiveEvent<PaymentOptionState>() }
    private val formStateData by lazy { LiveEvent<PaymentOptionState>() }

    /**
     * The view observes these four streams; the order is save button, title, type label, form.
     */
    val liveData = listOf(
        saveEnabledData,
        titleData,
        typeLabelData,
        formStateData
    )

    // Empty option of type "Other"
    var originalOption = PaymentOption(payload = "", type = "Other")
    /**
     * Both updateSaveEnabled and onCloseClicked compare this against originalOption, and it starts
     * from originalOption.clone() rather than the same reference.
     */
    var currentOption = originalOption.clone()

    fun updateFormState() {
        // The details field is disabled only for type Cash; the hint is resolved through the held
        // context via detailHint.
        formStateData.postValue(PaymentOptionState.FormState(
            currentOption.payload,
            paymentDetailLabel.context.getString(detailHint(currentOption.type)),
            currentOption.type != "Cash"
        ))
    }

    fun updateSaveEnabled() {
        // Enabled only when the edited option differs from the original and isNotEmpty holds, so
        // an untouched form keeps save off.
        saveEnabledData.postValue(
            PaymentOptionState.SaveEnabledState(
                currentOption != originalOption && currentOption.isNotEmpty()
            )
        )
    }

    fun updateTitle() {
        titleData.postValue(
            PaymentOptionState.TitleState(currentOption.name)
        )
    }

    fun updateTypeLabel() {
        typeLabelData.postValue(
            PaymentOptionState.TypeLabelState(paymentTypeLabeler.labelFor(currentOption.type))
        )
    }

    /**
     * Maps a type string to a hint resource; unknown types, including the default Other, fall back
     * to the generic hint.
     */
    private fun detailHint(type: String) = when (type) {
        "Card" -> R.string.text_card_details_hint
        "Pay_pal" -> R.string.text_paypal_email
        "Bank_account" -> R.string.text_bank_details_hint
        "Check" -> R.string.text_check_details_hint
        else -> R.string.text_other_details_hint
    }

    fun getEvents() = eventChannel

    /**
     * An unchanged option finishes right away; any difference asks the view to confirm discarding
     * first.
     */
    fun onCloseClicked() {
        analytics.sendEvent("payment_option_close_clicked")
        getEvents().postValue(
            if (currentOption == originalOption) PaymentOptionEvent.Finish
            else PaymentOptionEvent.ConfirmDiscard
        )
    }
}
