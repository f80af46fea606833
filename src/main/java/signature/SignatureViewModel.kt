package signature

import app.analytics.Analytics
import app.images.SignatureUploader
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData

class SignatureViewModel(
  val saveSignature: SignatureUploader,
  val analyticsCore: Analytics
) : RxViewModel() {
  /**
   * Created on first access; the click listeners post into it.
   */
  val state by lazy { SingleEventLiveData<SignatureState>() }
}
