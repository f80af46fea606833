package base

import app.base.BaseViewModel
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Typed form of [BaseViewModel]'s callSingle: subscribes [source] on [subscribeOn], hands the value
 * (or the error) to [action] on the main thread, and keeps the subscription until the view model
 * is cleared.
 */
@Suppress("UNCHECKED_CAST")
fun <T> BaseViewModel.callSingle(
    source: Single<out T>,
    subscribeOn: Scheduler = Schedulers.io(),
    action: (T?, Throwable?) -> Unit
) {
    (source as Single<Any?>).callSingle(subscribeOn) { value, error -> action(value as T?, error) }
}

/**
 * Typed form of [BaseViewModel]'s callMaybe: every value [source] emits reaches [onResult] on the
 * main thread until the view model is cleared.
 */
@Suppress("UNCHECKED_CAST")
fun <T> BaseViewModel.callMaybe(source: Flowable<out T>, onResult: (T) -> Unit) {
    (source as Flowable<Any?>).callMaybe { onResult(it as T) }
}
