/*
 * Adapts a two-argument Kotlin lambda to RxJava's BiConsumer, passing both arguments through
 * unchanged.
 */
package app.base

import io.reactivex.functions.BiConsumer

class BiConsumerAdapter<T, U>(
        private val action: (T?, U?) -> Unit) : BiConsumer<T, U?> {

    override fun accept(t: T, u: U?) = action.invoke(t, u)
}
