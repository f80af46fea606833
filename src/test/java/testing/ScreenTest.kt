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

    /**
     * The app signed in as [email] and at the main screen; [beforeStart] runs before MainActivity starts. The
     * class's tests share the stand-in, so a new user's test takes an address of its own.
     */
    protected fun start(email: String = "ada@example.com", beforeStart: (SignedInBackend) -> Unit = {}): MainScreen =
        MainScreen(server, email, beforeStart).also { started = it }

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
