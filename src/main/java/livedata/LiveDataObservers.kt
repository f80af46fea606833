package livedata

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import viewstate.ViewState

/**
 * Observes [liveData] for as long as this owner lives; a fragment observes through its view's
 * lifecycle, so it must be called once the view exists.
 */
fun <T> LifecycleOwner.observeLiveData(liveData: LiveData<T>, body: (T) -> Unit) {
    liveData.observe(if (this is Fragment) viewLifecycleOwner else this) { body(it) }
}

/**
 * Hands every state any of [liveDataList] publishes to the one [body], in the order they arrive.
 * A null (the editors clear their states with it on leaving) is no state and is not handed on.
 */
fun <T : ViewState> LifecycleOwner.observeViewStates(
    liveDataList: List<LiveData<out T>>,
    body: (T) -> Unit
) {
    val owner = if (this is Fragment) viewLifecycleOwner else this
    for (data in liveDataList) {
        data.observe(owner) { it?.let(body) }
    }
}
