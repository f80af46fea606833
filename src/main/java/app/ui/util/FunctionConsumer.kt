package app.ui.util

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to Observer, passing every value, null included, straight through.
 */
class FunctionConsumer<T>(private val callback: (T?) -> Unit) : Observer<T> {
    override fun onChanged(value: T?) {
        callback(value)
    }
}
