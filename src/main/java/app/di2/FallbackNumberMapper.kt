package app.di2

import io.reactivex.functions.Function

/**
 * Maps any error to the default number.
 */
object FallbackNumberMapper : Function<Throwable, String> {
    /** Always resolves to "001". */
    override fun apply(throwable: Throwable): String = "001"
}
