package app.di2

import io.reactivex.functions.Function

/**
 * If the next number can't be loaded, numbering falls back to "001".
 */
object NumberFallback : Function<Throwable, String> {
    override fun apply(throwable: Throwable): String {
        return "001"
    }
}
