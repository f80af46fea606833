package start

import androidx.navigation.findNavController
import androidx.room.Room
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.ui.MainActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import saldo.invoice.app.R
import testing.AppScreens
import testing.PhoneDevice
import testing.SignedInBackend
import testing.StubServer
import testing.TestKeyStore
import java.io.File

/**
 * The app's start (README: `mvn -B test -Dtest=StartApp`): the backend stand-in on a free port,
 * then BaseApp and MainActivity under Robolectric on a phone's network, Play services and Play Store
 * (PhoneDevice). The splash routes; the destination reached and its visible texts are printed, and
 * the window is saved to target/start.png. With
 * `-Dstart.email=...` the app signs in on the stand-in first, so the splash goes on to the main
 * screen; without it the app starts as a new install.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        PhoneDevice()
        System.getProperty("start.email")?.takeIf { it.isNotBlank() }?.let { email ->
            SignedInBackend(app, Room.inMemoryDatabaseBuilder(app, Database::class.java).build(), server, email)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.nav_host_base_fragment)
        val reached = AppScreens.nextDestination(nav, R.id.splashFragment)
        val png = File("target/start.png")
        AppScreens.savePng(activity, png)
        println("Destination: ${app.resources.getResourceEntryName(reached)}")
        println("Texts: ${AppScreens.visibleTexts(activity).joinToString(" | ")}")
        println("Window: ${png.absolutePath}")
    }

    companion object {
        private lateinit var server: StubServer

        /** Runs before the application is made, so BaseApp's clients take this machine's URLs. */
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
