package app.auth2

import app.analytics.Analytics
import bc.f_2
import java.util.concurrent.Callable
import ob.n_2

class UpdateActionAnalyticsEvent(
    private val analyticsCore: Analytics
) : AuthRepository {
    override fun login(from: String?, currentVersion: String): n_2<Boolean> {
        // Only records the update event; the result is always true.
        return f_2(Callable {
            analyticsCore.event("update_app") {
                put("from", from)
                put("to", currentVersion)
            }
            true
        })
    }

    /**
     * False here, while the data-clearing actions return true.
     */
    override fun isAuthorized(): Boolean {
        return false
    }
}
