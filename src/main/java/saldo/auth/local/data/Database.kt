/*
 * Abstract Room database whose single DAO accessor Room's generated code implements.
 */
package saldo.auth.local.data

import app.billing.ExpiredPurchaseHandler
import androidx.room.RoomDatabase

internal abstract class Database : RoomDatabase() {
    abstract fun purchaseDao(): ExpiredPurchaseHandler
}
