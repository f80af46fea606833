package signature

import app.analytics.Analytics
import app.images.SignatureUploader
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData
import app.attrs2.logError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignatureViewModel(
  val saveSignature: SignatureUploader,
  val analyticsCore: Analytics
) : RxViewModel() {
  /**
   * Created on first access; the click listeners post into it.
   */
  val state by lazy { SingleEventLiveData<SignatureState>() }

  /** The screen observes [state] under this name. */
  val events get() = state

  /**
   * Saves off the main thread and hands a successful result to [onResult] on the main thread;
   * a failure is logged. The subscription is disposed with the view model.
   */
  fun <T : Any> Single<T>.subscribe(onResult: (T, Throwable?) -> Unit) {
    disposables.add(
      subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { value, error -> if (value != null) onResult(value, error) else logError(error) }
    )
  }
}
