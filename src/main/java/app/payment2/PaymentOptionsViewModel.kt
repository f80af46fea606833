/*
 * Holds the payment-options screen's state. On creation it loads the stored options and keeps the
 * first option of each type twice: once as a saved baseline and once as an editable entry. It
 * posts each loaded option to its own LiveData. Edits through updatePaymentOption change only the
 * editable map, and refreshSaveState compares the two maps to choose IdleState or LoadingState.
 * The injected fields must be set through setAppComponent before init reads ctx, analyticsCore and
 * the loaders.
 */
package app.payment2

import base.callSingle
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.Analytics
import app.attrs2.isValidEmail
import app.attrs2.logError
import app.badges.DeleteBadge
import app.base.AppViewModel
import app.di.AppInjector
import app.integration.GetStripeIntegrationState
import app.login.AuthStateChecker
import app.payment.PaymentOptionsFormatter
import app.payment.PaymentOptionsLoader
import app.payment.PaymentOptionsReplacer
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.data.entities.Badge
import com.mivotor.invoices.data.entities.PaymentOption
import javax.inject.Inject
import saldo.invoice.app.R

class PaymentOptionsViewModel(application: Application, val savedStateHandle: SavedStateHandle) :
    AppViewModel(application) {
    /**
     * Editable options keyed by type string; its values are what SavePaymentOptionsAction stores.
     */
    val paymentOptions: HashMap<String, PaymentOption> = HashMap()
    /**
     * Options as loaded, kept as separate copies so in-place edits to paymentOptions leave them
     * unchanged; inside this class it is also the lock for every access to both maps.
     */
    private val savedOptions = HashMap<String, PaymentOption>()
    val stateFlow by lazy { SingleEventLiveData<PaymentState>() }
    val bankAccountEvents by lazy { MutableLiveData<ScreenEvent>() }
    val checkEvents by lazy { MutableLiveData<ScreenEvent.NavigateTo>() }
    val payPalEvents by lazy { MutableLiveData<ScreenEvent.MessageWithFlag>() }
    val otherEvents by lazy { MutableLiveData<ScreenEvent.ShowError>() }
    private val optionEvents by lazy { MutableLiveData<ScreenEvent>() }
    private val paymentUpdates by lazy { MutableLiveData<ScreenEvent>() }
    private val toolbarEvents by lazy { MutableLiveData<ScreenEvent.SetFlagAndText>() }
    val integrationStatus by lazy { MutableLiveData<ScreenEvent.ToggleCount>() }
    /**
     * Groups eight of the screen's LiveData streams, and stateFlow is not among them; building the
     * list calls each lazy getter, so all eight exist from construction.
     */
    val eventSources = listOf(
        optionEvents,
        payPalEvents,
        checkEvents,
        bankAccountEvents,
        otherEvents,
        paymentUpdates,
        toolbarEvents,
        integrationStatus
    )

    fun requestSync() {
        scheduleSyncWorker(ctx)

    }

    @Inject
    lateinit var ctx: @JvmSuppressWildcards Context

    @Inject
    lateinit var analyticsCore: @JvmSuppressWildcards Analytics

    @Inject
    lateinit var getPaymentOptions: @JvmSuppressWildcards PaymentOptionsLoader

    @Inject
    lateinit var savePaymentOptions: @JvmSuppressWildcards PaymentOptionsReplacer

    @Inject
    lateinit var getStripeIntegrationState: @JvmSuppressWildcards GetStripeIntegrationState

    @Inject
    lateinit var settingsRepository: @JvmSuppressWildcards AuthStateChecker

    @Inject
    lateinit var paymentOptionRepository: @JvmSuppressWildcards PaymentOptionsFormatter

    @Inject
    lateinit var removeBadgesForSubMenu: @JvmSuppressWildcards DeleteBadge


    override fun setAppComponent(component: AppInjector) {
        component.injectPaymentOptionsViewModel(this)
    }

    init {
        // Loading and badge removal run in two separate launchIo calls, so their order is not
        // fixed; the toolbar event and the analytics event below are sent at once.
        launchIo {
            val paymentOptions = getPaymentOptions.loadOptions()
            // Only the first option of each type is used: further options of the same type are
            // ignored, and a type with no option posts no event.
            val payPal = paymentOptions.filter { it.type == "Pay_pal" }.firstOrNull()
            val check = paymentOptions.filter { it.type == "Check" }.firstOrNull()
            val bankAccount =
                paymentOptions.filter { it.type == "Bank_account" }.firstOrNull()
            val other = paymentOptions.filter { it.type == "Other" }.firstOrNull()
            // Both maps are filled under the savedOptions lock, so updatePaymentOption and
            // refreshSaveState never see one map filled without the other.
            synchronized(savedOptions) {
            payPal?.let {
                savedOptions["Pay_pal"] = it.copy()
                this@PaymentOptionsViewModel.paymentOptions["Pay_pal"] = it.copy()
                payPalEvents.postValue(ScreenEvent.MessageWithFlag(it.payload))
            }
            check?.let {
                savedOptions["Check"] = it.copy()
                this@PaymentOptionsViewModel.paymentOptions["Check"] = it.copy()
                checkEvents.postValue(ScreenEvent.NavigateTo(it.payload))
            }
            bankAccount?.let {
                savedOptions["Bank_account"] = it.copy()
                this@PaymentOptionsViewModel.paymentOptions["Bank_account"] = it.copy()
                bankAccountEvents.postValue(ScreenEvent.OpenLink(it.payload))
            }
            other?.let {
                savedOptions["Other"] = it.copy()
                this@PaymentOptionsViewModel.paymentOptions["Other"] = it.copy()
                otherEvents.postValue(ScreenEvent.ShowError(it.payload))
            }
            }
        }
        launchIo {
            removeBadgesForSubMenu.execute(Badge.SubMenu.PaymentOptions)
        }
        // When onboarding, the button reads text_finish and the flag is false; otherwise it reads
        // text_save and the flag is true.
        val buttonText =
            ctx.getString(if (isOnboarding) R.string.text_finish else R.string.text_save)
        toolbarEvents.postValue(ScreenEvent.SetFlagAndText(!isOnboarding, buttonText))
        analyticsCore.sendEvent("payment_options_list_shown") {
            it.put("place", savedStateHandle.get<String>("place"))
        }
    }

    fun isPayPalEmpty(): Boolean {
        // Reads the editable Pay_pal entry, so an unsaved edit is what gets checked.
        val email = synchronized(savedOptions) { paymentOptions["Pay_pal"]?.payload }
        if (email.isNullOrEmpty()) return true
        if (isValidEmail(email)) return true
        return false
    }

    /** The names the screen's listeners read these under. */
    val stripeIntegrationState get() = getStripeIntegrationState
    val checkAuthorization get() = settingsRepository
    val docType get() = docType(this)

    /** Runs [task] on the IO dispatcher; a failure is only logged. */
    fun executeSilently(task: suspend () -> Unit) = launchIo {
        try {
            task()
        } catch (e: Exception) {
            logError(e)
        }
    }

    val isOnboarding get() = savedStateHandle.get<Boolean?>("isOnboarding") ?: false

    companion object {
        /**
         * Returns -1 when the saved state holds no doc type.
         */
        fun docType(viewModel: PaymentOptionsViewModel) =
            viewModel.savedStateHandle.get<Int?>("Editor.DOC_TYPE_EXTRA") ?: -1

        fun openPaymentInstruction(viewModel: PaymentOptionsViewModel) =
            viewModel.savedStateHandle.get<Boolean?>("Editor.OPEN_PAYMENT_INSTRUCTION")
                ?: false
    }

    /**
     * An empty or null payload on an existing type removes it if it has no saved copy; if it does,
     * the entry is kept with payload "" and archived set to true. A non-empty payload updates an
     * existing entry in place, or adds a new PaymentOption for an unknown type. An empty payload
     * for an unknown type changes nothing.
     */
    fun updatePaymentOption(type: String, payload: String?) {
        synchronized(savedOptions) {
        when (paymentOptions.containsKey(type)) {
            true -> {
                if (payload == null || payload.isEmpty()) {
                    // Options that were never saved are dropped; saved ones are archived.
                    val removeEntry = !savedOptions.containsKey(type)
                    if (removeEntry) {
                        paymentOptions.remove(type)
                    } else {
                        paymentOptions[type]?.apply {
                            this.payload = payload ?: ""
                            // Every edit stamps the current time and resets syncState to 0 and
                            // syncError to null.
                            updatedAt = System.currentTimeMillis()
                            syncState = 0
                            syncError = null
                            // Payload is null or empty in this branch, so archived is always true
                            // here.
                            archived = payload.isNullOrEmpty()
                        }
                    }
                } else {
                    // Update the existing option with the new payload.
                    paymentOptions[type]?.apply {
                        this.payload = payload.toString()
                        updatedAt = System.currentTimeMillis()
                        syncState = 0
                        syncError = null
                        // Payload is non-empty here, so archived is always false.
                        archived = payload.isNullOrEmpty()
                    }
                }
            }
            false -> {
                // Add a new option for this type.
                if (payload != null && payload.isNotEmpty()) {
                    val option = PaymentOption(
                        type = type,
                        payload = payload
                    )
                    paymentOptions[type] = option
                }
            }
        }
        }
    }

    fun observeStripeStatus() {
        val state = getStripeIntegrationState()

        callSingle(state) { hasStripe, error ->
            logError(error)
            // A null state is recorded as the text null, and the FlagState below is true exactly
            // when a non-null state arrives.
            analyticsCore.sendEvent("payment_options_list_stripe_status_changed") {
                it.put("state", hasStripe.toString())
            }
            stateFlow.setValue(PaymentState.FlagState(hasStripe != null))
        }
    }

    fun refreshSaveState() {
        stateFlow.setValue(
            when (synchronized(savedOptions) { savedOptions.values.containsAll(paymentOptions.values) }) {
                true -> PaymentState.IdleState
                false -> PaymentState.LoadingState
            }
        )
    }
}
