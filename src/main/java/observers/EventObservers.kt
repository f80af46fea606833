package observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import livedata.observeLiveData
import livedata.observeViewStates
import viewstate.ViewState

/** Observes one-off events of [liveData] for as long as this owner's view lives. */
fun <T> LifecycleOwner.observeEvent(liveData: LiveData<T>, body: (T) -> Unit) = observeLiveData(liveData, body)


/** Hands every state any of [liveDataList] publishes to [body], while [owner]'s view lives. */
fun <T : ViewState> observeState(owner: LifecycleOwner, liveDataList: List<LiveData<out T>>, body: (T) -> Unit) =
    owner.observeViewStates(liveDataList, body)
