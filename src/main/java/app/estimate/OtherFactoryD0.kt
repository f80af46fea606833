package app.estimate

import livedata.x_2

/**
 * Each call builds a new x_2, so no two callers share one.
 */
internal class OtherFactoryD0 : () -> x_2<Any?> {
    override fun invoke(): x_2<Any?> {
        return x_2()
    }
}
