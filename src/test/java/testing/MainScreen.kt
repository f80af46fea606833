package testing

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import java.time.Duration

/**
 * MainActivity as a signed-in user gets it on a phone ([device]): signed in by email on the backend
 * stand-in [server], started through the splash and settled on the main screen. [beforeStart] runs
 * between the sign-in and the start (stored settings, seeded rows). The moves the screen tests make: follow
 * a navigation action, find, click and type into the shown screen's views, wait, read texts.
 */
class MainScreen(server: StubServer, email: String = "ada@example.com", beforeStart: (SignedInBackend) -> Unit = {}) {
    val app = RuntimeEnvironment.getApplication()
    val device = PhoneDevice()
    val backend = SignedInBackend(app, Room.inMemoryDatabaseBuilder(app, Database::class.java).build(), server, email)
        .also(beforeStart)
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val nav: NavController = activity.findNavController(R.id.nav_host_base_fragment)

    init {
        waitFor(R.id.mainFragment)
    }

    private fun host(): NavHostFragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_base_fragment) as NavHostFragment

    /** The screen the outer NavHost shows (a dialog destination when one is open). */
    fun current(): Fragment = host().childFragmentManager.fragments.last()

    /** The main screen's bottom-navigation host. */
    fun tabs(): NavHostFragment =
        host().childFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .findFragmentById(R.id.nav_host_main) as NavHostFragment

    /** The page (or page dialog) the bottom-navigation host shows. */
    fun page(): Fragment = tabs().childFragmentManager.fragments.last()

    /** Follows [action] from where the app is and waits until its destination's view is up. */
    fun open(action: Int, args: Bundle? = null): Int {
        val from = nav.currentDestination!!.id
        nav.navigate(action, args)
        return AppScreens.nextDestination(nav, from).also { AppScreens.settle { current().view != null } }
    }

    /** Waits until the outer NavHost is at [destination] with its view up. */
    fun waitFor(destination: Int) =
        AppScreens.settle { nav.currentDestination?.id == destination && current().view != null }

    fun <T : View> find(id: Int, screen: Fragment = current()): T =
        requireNotNull(screen.requireView().findViewById<T>(id)) { "no view ${app.resources.getResourceEntryName(id)}" }

    /** A tap: the screens' buttons drop taps closer than 500 ms to the last one, so time moves on first. */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        AppScreens.tap(view)
    }

    fun click(id: Int, screen: Fragment = current()) = click(find<View>(id, screen))

    /** Typing: a tap gives the field focus first, since the screens' watchers skip unfocused edits. */
    fun type(field: EditText, text: String) {
        click(field)
        check(field.isFocused) { "a tap did not focus the field" }
        field.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the edit text of a one-line row (OneLineEditRow). */
    fun typeInRow(rowId: Int, text: String, screen: Fragment = current()) =
        type(find<View>(rowId, screen).findViewById(R.id.tvEditText), text)

    /** Taps the row of [list] at [position] once it is laid out. */
    fun clickRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        AppScreens.settle { list.findViewHolderForAdapterPosition(position) != null }
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** Taps the More tab, then its row [button] once the page shows it. */
    fun openFromMore(button: Int) {
        click(activity.findViewById<View>(R.id.bottomNavigation).findViewById<View>(R.id.moreFragment))
        AppScreens.settle { page().view?.findViewById<View>(button) != null }
        click(button, page())
    }

    fun texts(): List<String> = AppScreens.visibleTexts(activity)

    /** Waits until the window shows [text]. */
    fun waitForText(text: String) = AppScreens.settle { texts().any { it.contains(text) } }

    /** Signs out for the next test. */
    fun close() {
        app.getSharedPreferences("acct_preferences", 0).edit().clear().commit()
    }
}
