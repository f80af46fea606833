package testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Drives the app's screens under Robolectric: lets the main looper and the app's background work
 * run until a condition holds, and reads what the window shows.
 */
object AppScreens {

    /** Idles the main looper until [done] holds; the app's Rx and coroutine work runs meanwhile. */
    fun settle(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "the screen did not settle" }
            Thread.sleep(20)
        }
    }

    /**
     * A tap as a finger makes it: the window is in touch mode, as on a phone, and a press and a
     * release land on the view's centre. The view must show within 5 s: a user cannot tap what the
     * screen hides (a shown but disabled view may still be pressed).
     */
    fun tap(view: View) {
        try {
            settle(5_000) { view.isShown }
        } catch (e: IllegalStateException) {
            val name = if (view.id == View.NO_ID) view.toString() else view.resources.getResourceEntryName(view.id)
            throw AssertionError("the screen does not show $name, so it cannot be tapped", e)
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.width / 2f, view.height / 2f, 0)
                .also { view.dispatchTouchEvent(it) }.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until [nav] leaves [from], then returns where it went. */
    fun nextDestination(nav: NavController, from: Int): Int {
        settle { nav.currentDestination?.id.let { it != null && it != from } }
        shadowOf(Looper.getMainLooper()).idle()
        return nav.currentDestination!!.id
    }

    /** The texts of the text views shown in the window, top to bottom. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    /** Draws the window into [file] as a PNG. */
    fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
