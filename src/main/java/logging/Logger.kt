package logging

import android.util.Log
import timber.log.Timber

/**
 * The app's log: every call goes to the Timber trees planted at start (see BaseApp), and
 * [Sink] is the base of those trees.
 */
object Logger {

    /** The planted trees that are the app's own sinks. */
    val trees: List<Sink> get() = Timber.forest().filterIsInstance<Sink>()

    @JvmStatic
    fun d(message: String) = Timber.d(message)

    @JvmStatic
    fun debug(message: String) = Timber.d(message)

    @JvmStatic
    fun log(message: String) = Timber.i(message)

    @JvmStatic
    fun i(message: String) = Timber.i(message)

    @JvmStatic
    fun e(message: String) = Timber.e(message)

    @JvmStatic
    fun logError(t: Throwable) = Timber.e(t)

    /** Logs a state that should not happen, as an error with its stack. */
    @JvmStatic
    fun report(message: String) = Timber.e(IllegalStateException(message))

    /** A log destination planted in Timber. */
    abstract class Sink : Timber.Tree() {
        fun log(t: Throwable) = log(Log.ERROR, t)
    }
}
