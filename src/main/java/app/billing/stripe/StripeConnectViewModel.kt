/*
 * Holds the Stripe state event streams and the connect screen's action stream, and starts a
 * LoadStripeStateTask when constructed. The refresh listener publishes to the pending event, and
 * the binders' listeners emit actions on the actions stream.
 */
package app.billing.stripe

import app.analytics.Analytics
import app.bootstrap.AccountQueryContext
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import stripe.StripeRepository
import livedata.LiveEvent

class StripeConnectViewModel(
    analyticsCore: Analytics,
    internal val getLocalAccount: AccountQueryContext,
    internal val finishIntegration: StripeRepository
) : RxViewModel() {

    internal val initialEvent by lazy { LiveEvent<StripeState>() }
    private val pendingEvent by lazy { LiveEvent<StripeState>() }
    /**
     * Calling both lazies here creates them during construction, so the list holds the same
     * instances that initialEvent and getPendingEvent return later.
     */
    internal val events = listOf(initialEvent, getPendingEvent())

    init {
        // This runs after the properties above it are set, because Kotlin runs property
        // initializers and init blocks in declaration order; the task receives this view model.
        GlobalScope.launch(block = LoadStripeStateTask(this))
    }

    private val actionsSource by lazy { SingleEventLiveData<StripeConnectAction>() }
    fun getActions() = actionsSource

    /** The name the connect screen observes the actions under. */
    @get:JvmName("actionsLiveData")
    val actions get() = getActions()

    internal fun getPendingEvent() = pendingEvent
}
