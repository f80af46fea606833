package app.estimate

import livedata.y_2

/**
 * Each call builds a new y_2, so no two callers share one.
 */
internal class ObjectFactoryC0 : () -> y_2<Any?> {
    override fun invoke(): y_2<Any?> {
        return y_2()
    }
}
