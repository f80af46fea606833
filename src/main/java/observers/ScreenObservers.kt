package observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import livedata.observeLiveData
import livedata.observeViewStates
import viewstate.ViewState

/** Hands every state any of [liveDataList] publishes to [body], while this owner's view lives. */
fun <T : ViewState> LifecycleOwner.observeState(liveDataList: List<LiveData<out T>>, body: (T) -> Unit) =
    observeViewStates(liveDataList, body)

/** Hands each event of [events] to [body], while this owner's view lives. */
fun <T> LifecycleOwner.collectEvents(events: LiveData<T>, body: (T) -> Unit) = observeLiveData(events, body)
