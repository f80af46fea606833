package app.auth2

import app.analytics.Analytics
import app.badges.CreateBadge
import app.bootstrap.SubscribeTopicContext
import bc.f_2
import com.mivotor.invoices.data.entities.Badge
import app.ui.flow.b
import app.ui.flow.h
import app.ui.flow.j
import java.util.concurrent.Callable
import ob.n_2
import qc.m0_2

class UpdateActionBadgesAndPushes(
    private val analyticsCore: Analytics,
    private val createBadge: CreateBadge,
    private val enablePushes: SubscribeTopicContext
) : AuthRepository {
    override fun login(from: String?, currentVersion: String): n_2<Boolean> {
        // The event callable's own result is dropped; the caller receives the true from the e
        // block.
        return f_2(Callable {
            analyticsCore.event("update_app") {
                put("from", from)
                put("to", currentVersion)
            }
        }).e {
            val scope = b()
            scope.h {
                // Badge creation comes first; enabling pushes follows it inside the same h block,
                // through j with m0_2.c.
                createBadge.create(Badge.Menu.More, Badge.SubMenu.PaymentOptions)
                j(m0_2.c) {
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
