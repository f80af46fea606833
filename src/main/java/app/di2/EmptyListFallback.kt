/*
 * Ignores any error and yields an empty list instead.
 */
package app.di2

import io.reactivex.functions.Function

object EmptyListFallback : Function<Throwable, List<Any>> {
    override fun apply(throwable: Throwable): List<Any> {
        return emptyList()
    }
}
