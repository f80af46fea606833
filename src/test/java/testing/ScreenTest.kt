package testing

import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass

/**
 * Screen tests through MainActivity: one backend stand-in per test class, started before the
 * application is made so BaseApp's clients take this machine's URLs; each test signs in afresh
 * and signs out after.
 */
abstract class ScreenTest {
    private var started: MainScreen? = null

    /** The app signed in and at the main screen; [beforeStart] runs before MainActivity starts. */
    protected fun start(beforeStart: (SignedInBackend) -> Unit = {}): MainScreen =
        MainScreen(server, beforeStart = beforeStart).also { started = it }

    @After
    fun signOut() {
        started?.close()
    }

    companion object {
        lateinit var server: StubServer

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
