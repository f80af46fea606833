package app.di2

import j4.c_2
import n3.g_2

/**
 * Loads a 94x94 thumbnail.
 */
object Thumbnail94Loader : Function1<g_2, c_2> {
    /** Submits a 94x94 request. */
    override fun invoke(p1: g_2): c_2 {
        // 94 is passed for both dimensions, giving a square request.
        return p1.H(94, 94)
    }
}
