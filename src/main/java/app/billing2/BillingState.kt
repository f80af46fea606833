package app.billing2

import billing.SkuQuery

/**
 * Loading and Disconnected carry no data, so they are singletons.
 */
sealed class BillingState {
    class ConnectedState(
        val connected: Boolean
    ) : BillingState()
    object Loading : BillingState()
    class Loaded(
        val params: SkuQuery
    ) : BillingState()
    object Disconnected : BillingState()
    class ActiveState(
        val enabled: Boolean
    ) : BillingState()
}
