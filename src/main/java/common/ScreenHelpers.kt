package common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.ui.flow.IdGenerator
import livedata.observeLiveData

/** A new unique id for a stored record. */
fun generateId(): String = IdGenerator.generateId()

/** Hands every view state [states] publishes to [body] while this owner lives. */
fun <T> LifecycleOwner.handleViewStateEvents(states: LiveData<T>, body: (T) -> Unit) = observeLiveData(states, body)
