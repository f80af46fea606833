package storage

import saldo.auth.local.data.Database

/**
 * Process-wide holder of the purchases database (`auth_module.db`), opened by the application at
 * start; billing reads its purchase rows through it.
 */
internal object DatabaseHolder {
    lateinit var database: Database
}
