package app.di2

import sb.f_2

/**
 * If the next number can't be loaded, numbering falls back to "001".
 */
object NumberFallback : f_2<Throwable, String> {
    override fun apply(throwable: Throwable): String {
        return "001"
    }
}
