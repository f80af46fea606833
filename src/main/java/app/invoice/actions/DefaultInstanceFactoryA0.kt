/*
 * Supplies a fresh SingleEventLiveData on every call, never sharing one.
 */
package app.invoice.actions

import app.rx.events.SingleEventLiveData

object DefaultInstanceFactoryA0 : () -> SingleEventLiveData<Any?> {
    override fun invoke(): SingleEventLiveData<Any?> = SingleEventLiveData()
}
