package app.di2

import sb.f_2

/**
 * Any error becomes an empty list, so callers just see no items.
 */
object EmptyListFallback : f_2<Throwable, List<Any>> {
    override fun apply(throwable: Throwable): List<Any> {
        return emptyList()
    }
}
