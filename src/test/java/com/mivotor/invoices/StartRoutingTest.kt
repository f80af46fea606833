package com.mivotor.invoices

import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.ui.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import saldo.invoice.app.R
import testing.AppScreens
import testing.SignedInBackend
import testing.StubServer
import testing.TestKeyStore

/**
 * The start (J1-J3) through BaseApp and MainActivity: the splash routes a new install to onboarding
 * and a signed-in user to the invoices tab; onboarding's start opens sign-in; the import survey
 * ends at company setup.
 */
@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {

    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val nav: NavController by lazy { activity.findNavController(R.id.nav_host_base_fragment) }

    @After
    fun signOut() {
        RuntimeEnvironment.getApplication().getSharedPreferences("acct_preferences", 0).edit().clear().commit()
    }

    private fun current(): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_base_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun click(id: Int) {
        // The buttons drop taps closer than 500 ms to the last one, so time moves on first.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        current().requireView().findViewById<android.view.View>(id).performClick()
    }

    @Test
    fun newInstallGoesToOnboarding() {
        assertEquals(R.id.onboardingFragment, AppScreens.nextDestination(nav, R.id.splashFragment))
    }

    @Test
    fun signedInUserGoesToTheInvoicesTab() {
        val app = RuntimeEnvironment.getApplication()
        SignedInBackend(app, Room.inMemoryDatabaseBuilder(app, Database::class.java).build(), server, "ada@example.com")

        assertEquals(R.id.mainFragment, AppScreens.nextDestination(nav, R.id.splashFragment))
        val tabs = (current().childFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment).navController
        assertEquals(R.id.invoicesFragment, tabs.currentDestination?.id)
    }

    @Test
    fun onboardingStartOpensSignIn() {
        AppScreens.nextDestination(nav, R.id.splashFragment)
        click(R.id.btnStartOnboarding)

        assertEquals(R.id.authFragment, AppScreens.nextDestination(nav, R.id.onboardingFragment))
        assertEquals("onboarding", nav.currentBackStackEntry?.arguments?.getString("place"))
    }

    @Test
    fun importSurveyEndsAtCompanySetup() {
        AppScreens.nextDestination(nav, R.id.splashFragment)
        nav.navigate(R.id.onboarding_import_navigation)
        AppScreens.settle { nav.currentDestination?.id == R.id.startImportFragment }
        click(R.id.btnConfirm)
        AppScreens.nextDestination(nav, R.id.startImportFragment)
        click(R.id.btnAnotherApp)
        AppScreens.nextDestination(nav, R.id.selectAppForImportFragment)
        current().requireView().findViewById<EditText>(R.id.etAppName).setText("Ledger")
        click(R.id.btnConfirm)
        AppScreens.nextDestination(nav, R.id.anotherAppNameImportFragment)
        click(R.id.btnConfirm)

        assertEquals(R.id.editCompanyFragment, AppScreens.nextDestination(nav, R.id.anotherAppFinishImportFragment))
    }

    companion object {
        private lateinit var server: StubServer

        /** Before the application is made, so BaseApp's clients take this machine's URLs. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer().apply { serveTheApp() }
            TestKeyStore.install()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.close()
        }
    }
}
