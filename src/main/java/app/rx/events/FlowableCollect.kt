package app.rx.events

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes to [source] on the IO scheduler and hands every value to [onEach]; the subscription
 * is kept in the view model's disposables, so it ends when the view model is cleared.
 */
fun <T : Any> ScopeViewModel.collect(source: Flowable<T>, onEach: (T) -> Unit) {
    disposables.add(source.subscribeOn(Schedulers.io()).subscribe { onEach(it) })
}
