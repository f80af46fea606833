/*
 * Exposes the purchase DAO from DatabaseHolder, resolved once on first access.
 */
package billing2

import storage.DatabaseHolder

class LazyDatabaseHolder {
    internal val database by lazy { DatabaseHolder.database.purchaseDao() }
}
