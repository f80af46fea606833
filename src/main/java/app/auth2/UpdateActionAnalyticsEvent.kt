/*
 * Records an "update_app" analytics event with the previous and current version, then emits true
 * and does no other update work.
 */
package app.auth2

import app.analytics.Analytics
import java.util.concurrent.Callable
import io.reactivex.Single

class UpdateActionAnalyticsEvent(
    private val analyticsCore: Analytics
) : AuthRepository {
    override fun login(from: String?, currentVersion: String): Single<Boolean> {
        return Single.fromCallable(Callable {
            analyticsCore.event("update_app") {
                put("from", from)
                put("to", currentVersion)
            }
            true
        })
    }

    /**
     * Always false here.
     */
    override fun isAuthorized(): Boolean {
        return false
    }
}
