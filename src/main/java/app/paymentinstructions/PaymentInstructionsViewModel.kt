package app.paymentinstructions

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.analytics.Analytics
import app.base.AppViewModel
import app.di.AppInjector
import app.rx.events.SingleEventLiveData
import javax.inject.Inject
import livedata.LiveEvent

/**
 * Payment-instructions editor view model. Seeds the instructions text on
 * creation and emits editor actions through [getEvents].
 */
class PaymentInstructionsViewModel(
    application: Application,
    val savedStateHandle: SavedStateHandle,
) : AppViewModel(application) {

    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var analyticsCore: Analytics

    private val eventsHolder by lazy { SingleEventLiveData<EditorAction>() }

    private val instructionsState by lazy { LiveEvent<InstructionsViewState>() }

    private val placeholderState by lazy { LiveEvent<InstructionsViewState>() }

    private val loadingState by lazy { LiveEvent<InstructionsViewState>() }

    /**
     * Reading the lazy properties here creates all three holders during construction, in this
     * order.
     */
    val states = listOf(
        instructionsState,
        placeholderState,
        loadingState,
    )

    init {
        analyticsCore.sendEvent("payment_instructions_shown")
    }

    override fun setAppComponent(component: AppInjector) {
        component.injectPaymentInstructionsViewModel(this)
    }

    /**
     * Both calls run on every start, not only on the first.
     */
    override fun onStart() {
        ViewModelHelper.initialize()
        scheduleSyncWorker(ctx)
        // Set on start, once the screen observes: a state set before (as in init) is not replayed.
        // Seeds the field with the edited text if saved state has one, else the original.
        instructionsState.value = InstructionsViewState.Prefilled(currentInstructions())
    }

    /** One-shot editor actions, as the screen observes them. */
    @get:JvmName("eventsLiveData")
    val events get() = eventsHolder

    /** Closing asks whether the instructions changed; the answer closes or prompts. */
    fun onClose() = updateSaveState()

    /** One-shot editor actions. */
    fun getEvents(): SingleEventLiveData<EditorAction> = eventsHolder

    /**
     * Edited instructions if present, otherwise the original ones.
     */
    fun currentInstructions(): String? {
        // A stored null means no edit, so the original instructions are returned.
        val value = savedStateHandle.get<String>("Editor.PAYMENT_INSTRUCTIONS_GENERATED_EXTRA")
        return value ?: savedStateHandle.get<String>("Editor.PAYMENT_INSTRUCTIONS_EXTRA")
    }

    /** Emits [EditorAction.Unchanged] if the instructions equal the original ones, else [EditorAction.Changed]. */
    fun updateSaveState() {
        // Comparison is by string content; both being null counts as unchanged.
        val action = if (savedStateHandle.get<String>("Editor.PAYMENT_INSTRUCTIONS_EXTRA") == currentInstructions()) {
            EditorAction.Unchanged
        } else {
            EditorAction.Changed
        }
        getEvents().setValue(action)
    }

}
