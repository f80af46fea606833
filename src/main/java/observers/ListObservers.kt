package observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.ui.flow.observeNullable

/** Each value of this LiveData passed through [mapper]. */
fun <T, R> LiveData<T>.mapLiveData(mapper: (T) -> R): LiveData<R> = map(mapper)

/** Observes [liveData] on the view's lifecycle, handing [body] each value, null included. */
fun <T> LifecycleOwner.observeLiveDataNullable(liveData: LiveData<T>, body: (T?) -> Unit) =
    observeNullable(liveData) { body(it) }
