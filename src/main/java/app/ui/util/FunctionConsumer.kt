package app.ui.util

import livedata.z_2

/**
 * Adapts a lambda to z_2, passing every value, null included, straight through.
 */
class FunctionConsumer<T>(private val callback: (T?) -> Unit) : z_2<T> {
    override fun a(value: T?) {
        callback(value)
    }
}
