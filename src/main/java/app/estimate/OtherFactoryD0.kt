package app.estimate

import androidx.lifecycle.MediatorLiveData

/**
 * Each call builds a new MediatorLiveData, so no two callers share one.
 */
internal class OtherFactoryD0 : () -> MediatorLiveData<Any?> {
    override fun invoke(): MediatorLiveData<Any?> {
        return MediatorLiveData()
    }
}
