package app.di2

import sb.f_2

/**
 * Maps any error to the default number.
 */
object FallbackNumberMapper : f_2<Throwable, String> {
    /** Always resolves to "001". */
    override fun apply(throwable: Throwable): String = "001"
}
