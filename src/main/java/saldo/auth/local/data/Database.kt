package saldo.auth.local.data

import app.billing.ExpiredPurchaseHandler
import p1.u_2

internal abstract class Database : u_2() {
    /**
     * This accessor is abstract, so a concrete subclass must supply the handler.
     */
    abstract fun expiredPurchaseHandler(): ExpiredPurchaseHandler
}
