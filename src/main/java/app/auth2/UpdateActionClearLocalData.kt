package app.auth2

import app.analytics.Analytics
import app.sync3.FullSyncUseCase
import bc.f_2
import java.util.concurrent.Callable
import ob.n_2

class UpdateActionClearLocalData(
    private val analyticsCore: Analytics,
    private val getData: FullSyncUseCase
) : AuthRepository {
    override fun login(from: String?, currentVersion: String): n_2<Boolean> {
        return f_2(Callable {
            analyticsCore.event("update_app") {
                put("from", from)
                put("to", currentVersion)
            }
        }).c {
            getData.execute().e(BooleanIdentityMapper)
        }
    }

    override fun isAuthorized(): Boolean {
        return true
    }
}
