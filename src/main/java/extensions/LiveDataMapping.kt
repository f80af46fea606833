package extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/** Each value of [source] passed through [mapper]. */
fun <T, R> mapLiveData(source: LiveData<T>, mapper: (T) -> R): LiveData<R> = source.map(mapper)
