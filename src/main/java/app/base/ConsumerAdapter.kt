/*
 * Adapts a one-argument Kotlin lambda to RxJava's Consumer by forwarding each accepted value.
 */
package app.base

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(
        private val action: (T) -> Unit) : Consumer<T> {

    override fun accept(p0: T) = action.invoke(p0)
}
