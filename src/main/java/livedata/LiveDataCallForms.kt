package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import viewstate.ViewState

/** [observeViewStates] called with the owner as its first argument. */
fun <T : ViewState> observeViewStates(owner: LifecycleOwner, liveDataList: List<LiveData<out T>>, body: (T) -> Unit) =
    owner.observeViewStates(liveDataList, body)

// The names under which the screens and their listeners set and post a value.

fun <T> androidx.lifecycle.MutableLiveData<T>.emit(value: T) = setValue(value)

fun <T> androidx.lifecycle.MutableLiveData<T>.send(value: T) = setValue(value)

fun <T> androidx.lifecycle.MutableLiveData<T>.publish(value: T) = setValue(value)

fun <T> androidx.lifecycle.MutableLiveData<T>.post(value: T) = postValue(value)

fun <T> androidx.lifecycle.MutableLiveData<T>.postEvent(value: T) = postValue(value)
