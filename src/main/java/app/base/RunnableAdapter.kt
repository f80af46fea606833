/*
 * Wraps a no-argument Kotlin lambda as an RxJava Action that invokes it on each run.
 */
package app.base

import io.reactivex.functions.Action

class RunnableAdapter(
        private val action: () -> Unit) : Action {

    override fun run() = action.invoke()
}
