package storage

import saldo.auth.local.data.Database

/**
 * The auth module's storage, set once by BaseApp.onCreate: its preferences and the
 * auth_module.db database of purchases.
 */
object DatabaseHolder {
    lateinit var localStorage: LocalStorage

    internal lateinit var database: Database
}
