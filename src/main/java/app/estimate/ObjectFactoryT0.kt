package app.estimate

import androidx.lifecycle.MutableLiveData

/**
 * Each call builds a new MutableLiveData, so no two callers share one.
 */
internal class ObjectFactoryT0 : () -> MutableLiveData<Any?> {
    override fun invoke(): MutableLiveData<Any?> {
        return MutableLiveData()
    }
}
