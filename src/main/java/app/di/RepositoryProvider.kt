/*
 * Resolves one of nine bindings from a single upstream provider, chosen by a fixed integer id.
 * Most ids cast the upstream object to a store, repository or exporter type, or create a Retrofit
 * service from it. Id 2 builds the Room database from a migrations holder, and id 7 creates a Play
 * review manager from a Context.
 */
package app.di

import android.content.Context
import api.ClientSyncService
import api.FileUploadService
import app.database.AppMigrations
import app.export.HtmlReportExporter
import app.repository2.AppSettingsStore
import app.repository2.ConfirmationCodeStore
import app.repository2.InvoiceRepositoryImpl
import app.repository2.TimeTrackerRepositoryImpl
import com.google.android.play.core.review.ReviewManagerFactory
import com.mivotor.invoices.data.db.Database
import javax.inject.Provider
import retrofit2.Retrofit
import androidx.room.Room

/** Serves several bindings; [id] picks which one. */
class RepositoryProvider(
    val module: InterceptorProvider,
    val provider: Provider<*>,
    val id: Int,
) : Provider<Any> {

    override fun get(): Any {
        // An id not matched below, such as 9 or -1, yields the time tracker repository.
        return when (id) {
            0 -> provider.get() as AppSettingsStore

            1 -> (provider.get() as Retrofit).create(ClientSyncService::class.java)

            2 -> {
                val factory = provider.get() as AppMigrations
                // Each call builds a new database object on the named file; Room can only open an
                // older file if the listed migrations form a path to the current schema version,
                // otherwise opening fails.
                Room.databaseBuilder(factory.context, Database::class.java, "invoices_v2.db")
                    .addMigrations(
                        factory.MIGRATION_1_2,
                        factory.MIGRATION_2_3,
                        factory.MIGRATION_3_4,
                        factory.MIGRATION_4_5,
                        factory.MIGRATION_5_6,
                        factory.MIGRATION_6_7,
                        factory.MIGRATION_7_8,
                    )
                    .build()
            }

            3 -> (provider.get() as Retrofit).create(FileUploadService::class.java)

            4 -> provider.get() as InvoiceRepositoryImpl

            5 -> provider.get() as ConfirmationCodeStore

            6 -> provider.get() as HtmlReportExporter

            // The upstream object here must be a Context, since the factory needs it to create the
            // review manager.
            7 -> ReviewManagerFactory.create(provider.get() as Context)

            else -> provider.get() as TimeTrackerRepositoryImpl
        }
    }
}
