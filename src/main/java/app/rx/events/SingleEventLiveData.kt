package app.rx.events

import livedata.r_2
import livedata.y_2
import livedata.z_2
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T> : y_2<T>() {

    private val pending = AtomicBoolean(false)

    override fun f(owner: r_2, observer: z_2<in T>) {
        super.f(owner, z_2<T> {
            // Only one observer consumes each pending value; the rest skip it until k() runs
            // again.
            if (pending.compareAndSet(true, false)) {
                observer.a(it)
            }
        })
    }

    override fun k(value: T) {
        // Set before super.k so observers invoked during it see the pending value.
        pending.set(true)
        super.k(value)
    }

}
