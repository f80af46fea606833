/*
 * Creates a MediatorLiveData of Result that starts in Loading, and feeds it from an RxJava Single
 * subscribed and observed on the io scheduler; the caller owns the returned Disposable.
 */
package app.database

import com.mivotor.invoices.data.entities.Result
import androidx.lifecycle.MediatorLiveData
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@Suppress("UNCHECKED_CAST")
fun <T, U> MediatorLiveData<Result<T>>.sourceSingle(sourceSingle: Single<out U>, appendAction: (T?, U) -> T = SecondValueSelector.INSTANCE as (T?, U) -> T): Disposable {
    return sourceSingle.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(SourceObserver(this, appendAction))
}

fun <T> createLoadingResult(): MediatorLiveData<Result<T>> {
    val currentResource = MediatorLiveData<Result<T>>()
    // postValue delivers on the main thread later, so the Loading state is not visible
    // immediately.
    currentResource.postValue(Result.Loading())
    return currentResource
}
