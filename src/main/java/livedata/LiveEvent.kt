package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData of one-off events: each observer receives each value set after it started observing,
 * once; a value set before it observes is not replayed to it.
 */
open class LiveEvent<T> : MediatorLiveData<T>() {

    private val wrappers = mutableListOf<PendingObserver<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers.add(wrapper)
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        wrappers.filter { it === observer || it.observer === observer }.forEach {
            wrappers.remove(it)
            super.removeObserver(it)
        }
    }

    override fun setValue(value: T?) {
        wrappers.forEach { it.pending = true }
        super.setValue(value)
    }

    private class PendingObserver<T>(val observer: Observer<T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
