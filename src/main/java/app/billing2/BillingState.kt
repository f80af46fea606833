/*
 * Closed set of billing states: connection and active flags, loading and disconnected markers, and
 * a loaded state carrying the BillingFlowParams to launch.
 */
package app.billing2

import com.android.billingclient.api.BillingFlowParams

sealed class BillingState {
    class ConnectedState(
        val connected: Boolean
    ) : BillingState()
    object Loading : BillingState()
    class Loaded(
        val params: BillingFlowParams
    ) : BillingState()
    object Disconnected : BillingState()
    class ActiveState(
        val enabled: Boolean
    ) : BillingState()
}
