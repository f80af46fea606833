package app.di2

import j4.c_2
import n3.g_2

/**
 * Loads a 250x250 thumbnail.
 */
object Thumbnail250Loader : Function1<g_2, c_2> {
    /** Submits a 250x250 request. */
    override fun invoke(p1: g_2): c_2 {
        // 250 is passed for both dimensions, giving a square request.
        return p1.H(250, 250)
    }
}
