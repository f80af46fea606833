package app.update3

import app.remoteconfig.ConfigRepositoryHolderK
import app.repository2.RemoteConfigPrefs
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * J42: with the stored rules (staleness limit 7 days, version code 75), Play's answer decides
 * between an immediate and a flexible update. Play Core's own FakeAppUpdateManager answers.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = RemoteConfigPrefs(app)
    private val controller = InAppUpdateController(app, ConfigRepositoryHolderK(prefs))

    private fun offered(configure: FakeAppUpdateManager.() -> Unit): Boolean {
        val play = FakeAppUpdateManager(app).apply(configure)
        val info: AppUpdateInfo = play.appUpdateInfo.result
        val rules = prefs.config
        UpdateCheckListener(controller, rules.lastKnownImmediateCode, rules.maxStalenessDays).onSuccess(info)
        ShadowLooper.idleMainLooper()
        return (controller.updateStateFlow.value as UpdateState.UpdateAvailable).shouldShow
    }

    @Test
    fun staleOrForcedVersionsUpdateImmediatelyOthersFlexibly() {
        // Installed 10 days ago, past the 7-day limit: immediate.
        assertEquals(true, offered { setUpdateAvailable(80); setClientVersionStalenessDays(10) })
        // The version code the rules force: immediate even when fresh.
        assertEquals(true, offered { setUpdateAvailable(75); setClientVersionStalenessDays(1) })
        // Fresh and not forced: flexible.
        assertEquals(false, offered { setUpdateAvailable(80); setClientVersionStalenessDays(3) })
    }
}
