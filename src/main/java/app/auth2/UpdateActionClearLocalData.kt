/*
 * Logs the "update_app" event with both versions, then runs a full sync whose Boolean result
 * becomes the outcome of login.
 */
package app.auth2

import app.analytics.Analytics
import app.sync3.FullSyncUseCase
import java.util.concurrent.Callable
import io.reactivex.Single

class UpdateActionClearLocalData(
    private val analyticsCore: Analytics,
    private val getData: FullSyncUseCase
) : AuthRepository {
    override fun login(from: String?, currentVersion: String): Single<Boolean> {
        return Single.fromCallable(Callable {
            analyticsCore.event("update_app") {
                put("from", from)
                put("to", currentVersion)
            }
        }).flatMap {
            getData.execute().map(BooleanIdentityMapper)
        }
    }

    override fun isAuthorized(): Boolean {
        return true
    }
}
