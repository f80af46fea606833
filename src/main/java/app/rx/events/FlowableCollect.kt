package app.rx.events

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes to [source] on the IO scheduler and hands every value to [onEach]; the subscription
 * is kept in the view model's disposables, so it ends when the view model is cleared.
 */
fun <T : Any> ScopeViewModel.collect(source: Flowable<T>, onEach: (T) -> Unit) {
    disposables.add(source.subscribeOn(Schedulers.io()).subscribe({ onEach(it) }, { }))
}

/**
 * Subscribes to [source] on the IO scheduler; [onResult] gets the value, or null and the error.
 * The subscription is kept in the view model's disposables.
 */
fun <T : Any> ScopeViewModel.subscribe(source: io.reactivex.Single<T>, onResult: (T?, Throwable?) -> Unit) {
    disposables.add(source.subscribeOn(Schedulers.io()).subscribe { value, error -> onResult(value, error) })
}

/** The same for the older view models: [onError] gets the value, or null and the error. */
fun <T : Any> RxViewModel.subscribe(source: io.reactivex.Single<T>, onError: (T?, Throwable?) -> Unit) {
    disposables.add(source.subscribeOn(Schedulers.io()).subscribe { value, error -> onError(value, error) })
}

/** Subscribes to [single] on the IO scheduler; [errorHandler] gets the value, or null and the error. */
fun <T : Any> RxViewModel.callSingle(single: io.reactivex.Single<T>, errorHandler: (T?, Throwable?) -> Unit) =
    subscribe(single, errorHandler)
