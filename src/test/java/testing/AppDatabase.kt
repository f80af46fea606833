/*
 * Opens the named on-disk Room database, registering the migrations from version 1 up to version
 * 8.
 */
package testing

import android.content.Context
import androidx.room.Room
import app.database.AppMigrations
import com.mivotor.invoices.data.db.Database

/** Opens invoices_v2.db as RepositoryProvider does: Room with AppMigrations' seven migrations. */
fun openAppDatabase(context: Context): Database {
    val m = AppMigrations(context)
    // An older file is upgraded one step at a time, and Room fails to open it if a step in the
    // path is not registered.
    return Room.databaseBuilder(context, Database::class.java, "invoices_v2.db")
        .addMigrations(m.MIGRATION_1_2, m.MIGRATION_2_3, m.MIGRATION_3_4, m.MIGRATION_4_5, m.MIGRATION_5_6, m.MIGRATION_6_7, m.MIGRATION_7_8)
        .build()
}
