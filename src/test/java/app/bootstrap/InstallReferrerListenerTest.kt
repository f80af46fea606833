package app.bootstrap

import android.os.DeadObjectException
import app.di.AppComponentImpl
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.mivotor.invoices.BaseApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J44, the install referrer read at start: when the Play Store's service dies while the referrer is
 * read, the start goes on, the connection is closed and the referrer stays unsent for the next start.
 */
@RunWith(RobolectricTestRunner::class)
class InstallReferrerListenerTest {

    @Test
    fun failedReferrerReadClosesTheConnection() {
        val app = RuntimeEnvironment.getApplication()
        val component = (app as BaseApp).getComponent() as AppComponentImpl
        val settings = component.accountRepositoryProvider.get()
        var ended = false
        val client = object : InstallReferrerClient() {
            override fun isReady() = true
            override fun startConnection(listener: InstallReferrerStateListener) {}
            override fun endConnection() { ended = true }
            override fun getInstallReferrer(): ReferrerDetails = throw DeadObjectException()
        }
        InstallReferrerListener(InstallReferrerDeps(app, settings, component.analyticsProvider.get()), client)
            .onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK)
        assertTrue(ended)
        assertFalse(settings.installReferrerSent)
    }
}
