/*
 * Factory returning a fresh EventChannel on every call.
 */
package app.estimate

import events.EventChannel

internal class EventChannelFactory : () -> EventChannel<Any?> {
    override fun invoke(): EventChannel<Any?> {
        return EventChannel()
    }
}
