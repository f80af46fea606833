package com.mivotor.invoices

import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import com.google.android.material.floatingactionbutton.FloatingActionButton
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
 * ends at company setup; a new account that finished onboarding starts on the main screen, whose +
 * shows once on the list tabs.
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
        AppScreens.tap(current().requireView().findViewById(id))
    }

    /** Typing after a tap on the field, as a finger gives it focus. */
    private fun type(id: Int, text: String) {
        click(id)
        current().requireView().findViewById<EditText>(id).setText(text)
    }

    /** The import survey from its start: "another app", named, then finished; returns where it leads. */
    private fun takeImportSurvey(): Int {
        click(R.id.btnConfirm)
        AppScreens.nextDestination(nav, R.id.startImportFragment)
        click(R.id.btnAnotherApp)
        AppScreens.nextDestination(nav, R.id.selectAppForImportFragment)
        type(R.id.etAppName, "Ledger")
        click(R.id.btnConfirm)
        AppScreens.nextDestination(nav, R.id.anotherAppNameImportFragment)
        click(R.id.btnConfirm)
        return AppScreens.nextDestination(nav, R.id.anotherAppFinishImportFragment)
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

    /**
     * The main screen's +: one on the Invoices and Estimates tabs, none on Reports and More; it
     * opens the new estimate / time tracker menu over its main button; the "New estimate" words open a
     * new estimate and the "New invoice" words beside that button a new invoice.
     */
    @Test
    fun addButtonShowsOnceOnTheListTabsAndOpensTheMenu() {
        val app = RuntimeEnvironment.getApplication()
        SignedInBackend(app, Room.inMemoryDatabaseBuilder(app, Database::class.java).build(), server, "ada@example.com")
        AppScreens.nextDestination(nav, R.id.splashFragment)
        fun shownAddButtons(): List<android.view.View> {
            val found = mutableListOf<android.view.View>()
            fun walk(view: android.view.View) {
                if (view is FloatingActionButton && view.isShown && view.getGlobalVisibleRect(android.graphics.Rect())) found += view
                if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.window.decorView)
            return found
        }
        fun tab(id: Int): Int {
            AppScreens.tap(activity.findViewById<android.view.View>(R.id.bottomNavigation).findViewById(id))
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            return shownAddButtons().size
        }

        assertEquals(listOf(1, 0, 0, 1), listOf(R.id.estimatesFragment, R.id.reportFragment, R.id.moreFragment, R.id.invoicesFragment).map(::tab))
        AppScreens.tap(shownAddButtons().single())
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // Each shown button with the words beside it: two items and the main button, none blank.
        fun labels() = shownAddButtons().map { (it.parent as android.view.ViewGroup).getChildAt(0) as android.widget.TextView }
        assertEquals(listOf("New estimate", "Time tracker", "New invoice"), labels().map { it.text.toString() })
        AppScreens.tap(labels().first())
        assertEquals(R.id.estimateFragment, AppScreens.nextDestination(nav, R.id.mainFragment))
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.mainFragment, AppScreens.nextDestination(nav, R.id.estimateFragment))
        AppScreens.tap(shownAddButtons().single())
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        AppScreens.tap(labels().last())
        assertEquals(R.id.invoiceFragment, AppScreens.nextDestination(nav, R.id.mainFragment))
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
        assertEquals(R.id.editCompanyFragment, takeImportSurvey())
    }

    /**
     * J1: a new account signed up from onboarding goes through the import survey, company setup
     * and payment options to the main screen; the next start of the app goes straight to the main screen.
     */
    @Test
    fun newAccountThatFinishedOnboardingStartsOnTheMainScreen() {
        val email = "grace@example.com"
        AppScreens.nextDestination(nav, R.id.splashFragment)
        click(R.id.btnStartOnboarding)
        AppScreens.nextDestination(nav, R.id.onboardingFragment)
        click(R.id.btnSignInEmail)
        type(R.id.etPutEmail, email)
        click(R.id.btnPutEmailContinue)
        AppScreens.settle { current().requireView().findViewById<android.view.View>(R.id.putConfirmationCodeContainer).isShown }
        val digits = listOf(R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5,
            R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9)
        server.lastCode(email).forEach { click(digits[it - '0']) }
        assertEquals(R.id.startImportFragment, AppScreens.nextDestination(nav, R.id.authFragment))
        takeImportSurvey()
        type(R.id.etCompanyName, "Hopper & Co")
        click(R.id.btnTopBarSave)
        assertEquals(R.id.paymentOptionsFragment, AppScreens.nextDestination(nav, R.id.editCompanyFragment))
        click(R.id.btnSave)
        assertEquals(R.id.mainFragment, AppScreens.nextDestination(nav, R.id.paymentOptionsFragment))

        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.mainFragment, AppScreens.nextDestination(next.findNavController(R.id.nav_host_base_fragment), R.id.splashFragment))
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
