/*
 * Base view model that runs RxJava streams on the IO scheduler and delivers their results on the
 * main thread. Every subscription goes into one composite, which is cleared when the view model
 * is. Kotlin callbacks reach RxJava through the adapter classes, and each callback defaults to a
 * singleton no-op object. The coroutine helpers launch on viewModelScope, so those jobs are
 * cancelled when the view model is cleared.
 */
package app.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.rx.events.UiEvent
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.Flowable

@Deprecated(message = "used only in invoices")
abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Collects the subscriptions made by the call helpers; the clear() in onCleared disposes all
     * of them.
     */
    protected val disposables = CompositeDisposable()

    protected val liveSources: List<LiveData<out UiEvent>> = listOf()

    open fun Completable.callCompletable(
        subscribeOn: Scheduler = Schedulers.io(),
        observeOn: Scheduler = AndroidSchedulers.mainThread(),
        action: () -> Unit = IgnoreVoidAction,
        error: (Throwable) -> Unit = IgnoreErrorAction) {
        // The error consumer comes first and the completion action second. The observer is itself
        // a Disposable, which is why it can be added below. With the default error action,
        // failures are silently dropped.
        val observer = CallbackCompletableObserver(ConsumerAdapter(error), RunnableAdapter(action))
        this.subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Only an onNext consumer is given, so an error from this stream goes to RxJavaPlugins' global
     * error handler.
     */
    open fun Flowable<Any?>.callMaybe(
        subscribeOn: Scheduler = Schedulers.io(),
        observeOn: Scheduler = AndroidSchedulers.mainThread(),
        action: (Any?) -> Unit = IgnoreValueAction) {

        this.subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(ConsumerAdapter(action)).let { disposables.add(it) }
    }

    /**
     * The action receives (value, null) on success or (null, error) on failure.
     */
    open fun Single<Any?>.callSingle(
        subscribeOn: Scheduler = Schedulers.io(),
        observeOn: Scheduler = AndroidSchedulers.mainThread(),
        action: (Any?, Throwable?) -> Unit = IgnoreErrorBiAction): Unit{

        this.subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(BiConsumerAdapter(action)).let { disposables.add(it) }
    }

    /**
     * Wired the same way as callSingle; only the default action object differs.
     */
    open fun Single<Any?>.callSingleNotNull(
        subscribeOn: Scheduler = Schedulers.io(),
        observeOn: Scheduler = AndroidSchedulers.mainThread(),
        action: (Any?, Throwable?) -> Unit = IgnoreErrorWithCallAction){

        this.subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(BiConsumerAdapter(action)).let { disposables.add(it) }
    }

    object IgnoreVoidAction : () -> kotlin.Unit {
        override fun invoke() {
            //NO-OP
        }
    }

    object IgnoreErrorAction : (Throwable) -> kotlin.Unit {
        override fun invoke(p0: Throwable) {
            //NO-OP
        }
    }

    object IgnoreErrorWithCallAction : (Any?, Throwable?) -> Unit {
        override fun invoke(p0: Any?, p1: Throwable?) {
            //NO-OP
        }
    }
    object IgnoreValueAction : (Any?) -> Unit {
        override fun invoke(p0: Any?) {
            //NO-OP
        }
    }

    object IgnoreErrorBiAction : (Any?, Throwable?) -> Unit {
        override fun invoke(p0: Any?, p1: Throwable?) {
            //NO-OP
        }
    }

    fun launchIo(block: suspend CoroutineScope.() -> Unit){
        viewModelScope.launch(Dispatchers.IO, block = block)
    }

    fun launchMain(block: suspend CoroutineScope.() -> Unit){
        viewModelScope.launch(Dispatchers.Main, block = block)
    }

    /**
     * Disposing every subscription here keeps pending stream callbacks from running after the view
     * model is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
