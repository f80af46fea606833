package rxutils

import app.attrs2.logError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Runs [single] off the main thread and hands its value to [onSuccess] on the main thread; errors are logged. */
fun <T : Any> androidx.lifecycle.ViewModel.subscribeRx(single: Single<T>, onSuccess: (T) -> Unit): Disposable =
    single.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onSuccess(it) }, { logError(it) })
