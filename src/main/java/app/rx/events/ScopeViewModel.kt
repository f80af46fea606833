/*
 * Open view model base with a composite disposable that onCleared empties, and a launcher that
 * runs coroutines in viewModelScope on the IO dispatcher.
 */
package app.rx.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

open class ScopeViewModel : ViewModel() {

    val disposables = CompositeDisposable()
    val sources: List<LiveData<out UiEvent>> = listOf()

    fun launch(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.IO, block = block)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
