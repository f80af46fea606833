package app.auth2

import app.analytics.Analytics
import app.badges.CreateBadge
import app.bootstrap.SubscribeTopicContext
import com.mivotor.invoices.data.entities.Badge
import java.util.concurrent.Callable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateActionBadgesAndPushes(
    private val analyticsCore: Analytics,
    private val createBadge: CreateBadge,
    private val enablePushes: SubscribeTopicContext
) : AuthRepository {
    override fun login(from: String?, currentVersion: String): Single<Boolean> {
        // The event callable's own result is dropped; the caller receives the true from the map
        // block.
        return Single.fromCallable(Callable {
            analyticsCore.event("update_app") {
                put("from", from)
                put("to", currentVersion)
            }
        }).map {
            val scope = MainScope()
            scope.launch {
                // Badge creation comes first; enabling pushes follows it inside the same launch block,
                // through withContext with Dispatchers.IO.
                createBadge.create(Badge.Menu.More, Badge.SubMenu.PaymentOptions)
                withContext(Dispatchers.IO) {
                    enablePushes.enable()
                }
            }
            true
        }
    }

    override fun isAuthorized(): Boolean {
        return false
    }
}
