/*
 * Passes a Boolean through unchanged, as an RxJava map function.
 */
package app.auth2

import io.reactivex.functions.Function

object BooleanIdentityMapper : Function<Boolean, Boolean> {
    override fun apply(value: Boolean): Boolean {
        return value
    }
}
