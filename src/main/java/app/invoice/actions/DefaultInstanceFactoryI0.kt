/*
 * Creates a new LiveEvent instance on each invocation; none are shared.
 */
package app.invoice.actions

import livedata.LiveEvent

object DefaultInstanceFactoryI0 : () -> LiveEvent<Any?> {
    override fun invoke(): LiveEvent<Any?> = LiveEvent()
}
