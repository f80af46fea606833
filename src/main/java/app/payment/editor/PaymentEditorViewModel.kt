/*
 * Holds the payment being edited and the live data the editor dialog observes. Handlers change the
 * payment directly and then call one of the update methods, and each of those methods derives a
 * single state from the payment and sets it on its own live data. Because payment and
 * paymentOptionItems are lateinit, they must be assigned before any update method or option load
 * reads them. The properties and methods after stateSources forward to the same fields and updates
 * under other names.
 */
package app.payment.editor

import app.format.DateFormatter
import app.payment.PaymentOptionsLoader
import app.rx.events.ScopeViewModel
import app.rx.events.SingleEventLiveData
import app.rx.events.UiEvent
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.data.entities.Result
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import payment.holders.PaymentTypeLabelHolder

class PaymentEditorViewModel(

    private val getPaymentOptions: PaymentOptionsLoader,
    private val getPaymentLabel: PaymentTypeLabelHolder,
    private val formatLocalDate: DateFormatter,
) : ScopeViewModel() {

    lateinit var payment: Payment
    var loaded = false

    lateinit var paymentOptionItems: List<PaymentOptionItem>
    val actionEvents by lazy { SingleEventLiveData<PaymentAction>() }

    val navigationEvents by lazy { MediatorLiveData<Result<*>?>() }

    // paymentOptions
    val paymentOptions = MutableLiveData<List<PaymentOptionItem>>()

    // states
    val dialogState by lazy { MutableLiveData<PaymentEditorState>() }
    val titleState by lazy { MutableLiveData<PaymentEditorState>() }
    val amountState by lazy { MutableLiveData<PaymentEditorState>() }
    val typeLabelState by lazy { MutableLiveData<PaymentEditorState>() }
    val dateLabelState by lazy { MutableLiveData<PaymentEditorState>() }

    /**
     * Built at construction, this reads each lazy state holder and so creates all five at once.
     */
    val stateSources = listOf(dialogState, typeLabelState, titleState, amountState, dateLabelState)

    /** The names the editor dialog uses for the members above. */
    var isNewPayment: Boolean
        get() = loaded
        set(value) {
            loaded = value
        }
    var paymentTypes: List<PaymentOptionItem>
        get() = paymentOptionItems
        set(value) {
            paymentOptionItems = value
        }
    val stateSoures get() = stateSources
    val resourceProvider get() = getPaymentOptions

    fun updatePaymentMethod() = updateTypeLabel()

    fun updatePaymentDate() = updateDateLabel()

    fun updateSaveButton() = updateAmountState()

    fun updateDateLabel() {
        val date = formatLocalDate.formatMediumDate(payment.createdAt)
        dateLabelState.setValue(PaymentEditorState.DateUpdate(date))
    }

    fun updateTypeLabel() {
        val label = getPaymentLabel.getPaymentTypeLabel.labelFor(payment.type)
        typeLabelState.setValue(PaymentEditorState.TypeLabelUpdate(label))
    }

    fun updateAmountState() {
        // The flag is true only when the amount compares above zero, so a zero or negative amount
        // gives false; the result goes to dialogState, and updateSaveButton reaches this same
        // path.
        val isChecked = payment.amount.compareTo(0L) > 0
        dialogState.setValue(PaymentEditorState.CheckedUpdate(isChecked))
    }

}
