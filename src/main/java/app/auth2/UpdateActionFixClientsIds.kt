/*
 * Logs the "update_app" event, calls the client DAO's deleteAll and queues a unique upload job,
 * then emits true; all three steps run in order inside one callable that runs on subscription.
 */
package app.auth2

import android.content.Context
import app.analytics.Analytics
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.workers.UploadDataWorker
import androidx.work.WorkManager
import java.util.concurrent.Callable
import io.reactivex.Single
import androidx.work.ExistingWorkPolicy

class UpdateActionFixClientsIds(
    private val analyticsCore: Analytics,
    private val ctx: Context,
    database: Database
) : AuthRepository {
    /**
     * Resolved on first use inside login, so the DAO is fetched only when the action runs.
     */
    val database = lazy { database.clientDao() }

    override fun login(from: String?, currentVersion: String): Single<Boolean> {
        return Single.fromCallable(Callable {
            analyticsCore.event("update_app") {
                put("from", from)
                put("to", currentVersion)
            }
            database.value.deleteAll()
            val uploadDataWorker = UploadDataWorker.buildRequest()
            // KEEP leaves a pending or running "UploadDataWorker" in place rather than queuing a
            // second one.
            WorkManager.getInstance(ctx).enqueueUniqueWork("UploadDataWorker", ExistingWorkPolicy.KEEP, uploadDataWorker)
            true
        })
    }

    override fun isAuthorized(): Boolean {
        return true
    }
}
