/*
 * Creates a new LiveEvent instance on each invocation; none are shared.
 */
package app.invoice.actions

import livedata.LiveEvent

object DefaultInstanceFactoryR : () -> LiveEvent<Any?> {
    override fun invoke(): LiveEvent<Any?> = LiveEvent()
}
