/*
 * Base view model that runs Rx streams and coroutines in the background and ties their lifetime to
 * the view model. Rx subscriptions go into one composite container that onCleared empties.
 * Coroutines start in viewModelScope on the IO dispatcher, and the framework cancels them when the
 * view model is cleared.
 */
package app.rx.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

@Deprecated("used only in invoices")
abstract class RxViewModel : ViewModel() {

    val disposables = CompositeDisposable()
    val sources: List<LiveData<out UiEvent>> = listOf()

    /**
     * The subscription goes into disposables, so onCleared() disposes it with the rest.
     */
    fun Flowable<Any?>.call(subscribeOn: Scheduler = Schedulers.io(),
                       observeOn: Scheduler = AndroidSchedulers.mainThread(),
                       action: (Any?) -> Unit = {/*ignore*/}
    ) {
        disposables.add(
            this.subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(action)

        )
    }

    /**
     * On success the action gets the value with a null error; on failure it gets a null value with
     * the error.
     */
    fun Single<Any?>.call(subscribeOn: Scheduler = Schedulers.io(),
                 observeOn: Scheduler = AndroidSchedulers.mainThread(),
                 action: (Any?, Throwable?) -> Unit = { _, _ -> /*ignore*/ }
    ) {
        disposables.add(
            this.subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(action)
        )
    }

    fun launch(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.IO, block = block)
    }

    override fun onCleared() {
        // clear disposes every held subscription but, unlike dispose, leaves the container open to
        // new additions.
        disposables.clear()
    }
}
