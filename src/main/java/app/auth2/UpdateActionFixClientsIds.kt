package app.auth2

import android.content.Context
import app.analytics.Analytics
import bc.f_2
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.workers.UploadDataWorker
import handler.m_2
import java.util.concurrent.Callable
import ob.n_2

class UpdateActionFixClientsIds(
    private val analyticsCore: Analytics,
    private val ctx: Context,
    database: Database
) : AuthRepository {
    /**
     * The client DAO is resolved on first use inside login, not at construction.
     */
    val database = lazy { database.clientDao }

    override fun login(from: String?, currentVersion: String): n_2<Boolean> {
        return f_2(Callable {
            analyticsCore.event("update_app") {
                put("from", from)
                put("to", currentVersion)
            }
            // Clients are cleared before the upload worker is queued under the name
            // "UploadDataWorker".
            database.value.clearAll()
            val uploadDataWorker = UploadDataWorker.createRequest()
            m_2.c(ctx).a("UploadDataWorker", 1, uploadDataWorker)
            true
        })
    }

    override fun isAuthorized(): Boolean {
        return true
    }
}
