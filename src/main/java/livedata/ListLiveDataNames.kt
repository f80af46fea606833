package livedata

/** A LiveData fed by the source added last, under the name the list view model uses. */
typealias MergedLiveData<T> = androidx.lifecycle.MediatorLiveData<T>

/** The view model's saved state, under the name the list view model uses. */
typealias StateHandle = androidx.lifecycle.SavedStateHandle
