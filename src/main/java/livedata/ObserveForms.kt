package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import viewstate.ViewState

// The names under which the editor dialogs observe their view model.

/** [observeViewStates] under the tax editor's name. */
fun <T : ViewState> LifecycleOwner.observeEx(liveDataList: List<LiveData<out T>>, body: (T) -> Unit) =
    observeViewStates(liveDataList, body)

/** [observeLiveData] under the tax editor's name. */
fun <T> LifecycleOwner.observeValue(liveData: LiveData<T>, body: (T) -> Unit) = observeLiveData(liveData, body)
