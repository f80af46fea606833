/*
 * Base for paywall screens: it shares a billing controller with the host activity, turns each
 * billing event into changes of a Lottie animation, a status text and a progress overlay, and logs
 * analytics tagged with the place. Subclasses supply place, the optional views, showLoading and
 * showSkus, while loadSkuDetails fetches products on the IO dispatcher and shows them on the main
 * one. onResume swaps the navigation bar colour and onPause puts the saved one back, so the two
 * must stay paired.
 */
package com.mivotor.invoices.ui.paywall

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.android.billingclient.api.SkuDetails
import com.mivotor.invoices.ui.base.BaseFragment
import app.billing2.BillingController
import app.billing2.BillingState as BillingEvent
import app.analytics.logEvent
import com.mivotor.invoices.ui.base.analytics
import com.mivotor.invoices.ui.base.closeScreen
import com.mivotor.invoices.ui.base.viewModelFactory
import livedata.observeLiveData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.paywall.PaywallResultRunnable
import app.remoteconfig.ConfigActivationHolder
import app.remoteconfig.ConfigFlagHolder
import app.remoteconfig.ConfigStatusLoader
import app.remoteconfig.RemoteConfigRefreshHolder
import app.remoteconfig.RemoteConfigSyncHolder
import saldo.invoice.app.R
import app.ui.util.visible

abstract class PaywallFragment : BaseFragment() {
  /**
   * Scoped to the activity, so the place and events set here are seen by every fragment in it that
   * uses this controller.
   */
  private val billingViewModel: BillingController by activityViewModels {
    viewModelFactory()
  }
  @Inject
  lateinit var skuDetailsHolder: ConfigFlagHolder

  @Inject
  lateinit var priceFormatter: ConfigActivationHolder

  abstract val place: String

  @Inject
  lateinit var skuListAdapter: RemoteConfigRefreshHolder

  @Inject
  lateinit var purchaseTracker: RemoteConfigSyncHolder
  private var savedNavigationBarColor: Int? = null

  @Inject
  lateinit var getDefaultAnnualSku: ConfigStatusLoader
  open fun setupViews() = resetState()

  /** After a failed purchase: the loading overlay goes and the products can be chosen again. */
  open fun resetState() = refreshState()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection runs before onViewCreated, so the lateinit fields are set before view code can
    // read them; reading one earlier throws UninitializedPropertyAccessException.
    content.injectPaywallFragment(this)
  }
  
  override fun onResume() {
    super.onResume()
    // Saved on every resume, so onPause restores the colour the window had just before this screen
    // changed it; it stays null if there is no activity.
    savedNavigationBarColor = activity?.window?.navigationBarColor
    activity?.window?.navigationBarColor =
        ContextCompat.getColor(getNonNullContext(), R.color.color_black_700)
  }

  /**
   * Null by default; subclasses override these three to expose their own views, and each event
   * handler below skips a view that is null.
   */
  open val progressView: View? get() = null

  open val statusTextView: TextView? get() = null

  open val animationView: com.airbnb.lottie.LottieAnimationView? get() = null

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
      onBackPressed()
    }
    billingViewModel.place = getPlace()

    // When billing is already ready before observing starts, ConnectedState(true) is pushed so the
    // observer calls showLoading at once instead of waiting for a connection event that has
    // already passed.
    if (billingViewModel.billing.isReady()) {
      billingViewModel.events.value = BillingEvent.ConnectedState(true)
    }
    observeLiveData(billingViewModel.events) { state ->
      when (state) {
        is BillingEvent.Loaded -> {
          // Loaded carries the flow params, and the purchase flow opens over the host activity.
          billingViewModel.billing.launchBillingFlow(
              requireActivity(), state.params
          )
        }
        is BillingEvent.Loading -> {
          // Loading and Disconnected both loop the credit card animation; only the text differs,
          // and the progress view is hidden here but shown for Disconnected.
          getAnimationView()?.apply {
            cancelAnimation()
            repeatCount = LottieDrawable.INFINITE
            setAnimation(R.raw.credit_card)
            playAnimation()
          }
          getStatusTextView()?.setText(R.string.text_connecting_to_billing)
          getProgressView()?.let { it.visible(false) }
        }
        is BillingEvent.Disconnected -> {
          getAnimationView()?.apply {
            cancelAnimation()
            repeatCount = LottieDrawable.INFINITE
            setAnimation(R.raw.credit_card)
            playAnimation()
          }
          getStatusTextView()?.setText(R.string.text_validating_purchase)
          getProgressView()?.let { it.visible(true) }
        }
        is BillingEvent.ConnectedState -> {
          if (state.connected) {
            showLoading()
          } else if (!state.connected) {
            hideLoading()
          }
        }
        is BillingEvent.ActiveState -> {
          // repeatCount 0 plays the result once; for example enabled=true picks the success
          // animation, and the when below sets it again and picks the matching text.
          getAnimationView()?.apply {
            repeatCount = 0
            setAnimation(if (state.enabled) R.raw.success else R.raw.error)
            playAnimation()
          }
          when {
            state.enabled -> {
              getAnimationView()?.setAnimation(R.raw.success)
              getStatusTextView()?.setText(R.string.text_validating_succeess_base)
            }
            !state.enabled -> {
              getAnimationView()?.setAnimation(R.raw.error)
              getStatusTextView()?.setText(R.string.text_validating_error)
            }
          }
          // The no-argument Handler uses the current thread's looper, the main one here, and the
          // result runnable runs 1000 ms later, after the one-shot animation has had time to play.
          android.os.Handler()
            .postDelayed(PaywallResultRunnable(this, state), 1000)
        }
      }
    }
    // Logged on every view creation, so a recreated view logs the event again.
    analytics().logEvent("paywall_shown") {
      put("place", getPlace())
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    getAnimationView()?.cancelAnimation()
    releaseResources()
  }
  fun releaseResources() {
  }

  override fun onPause() {
    super.onPause()
    // Copied to a local for the null check; the colour is restored only when onResume saved one.
    val colorToRestore = savedNavigationBarColor
    if (colorToRestore != null) {
      activity?.window?.navigationBarColor = colorToRestore
    }
  }

  /**
   * Logs the close with the place, then leaves through navigateBack; the back callback above
   * ignores the returned false.
   */
  override fun onBackPressed(): Boolean {
    analytics().logEvent("paywall_close_clicked") {
      put("place", getPlace())
    }
    navigateBack()
    return false
  }

  open fun navigateBack() {
    closeScreen(this)
  }

  /**
   * By default only forwards to onPurchased, which does nothing unless a subclass overrides it.
   */
  open fun setupBilling() = onPurchased()

  open fun onPurchased() {}

  open fun onPurchaseFailed() {}

  // The names the paywalls use for leaving, answering their caller and the values they read.

  /** Hides the loading overlay, so the products show again. */
  fun refreshState() {
    progressView?.visibility = View.GONE
  }

  fun closePaywall() = closeScreen(this)

  fun exitPaywall(fragment: PaywallFragment) = closeScreen(fragment)

  fun updateViews(fragment: PaywallFragment) = closeScreen(fragment)

  /** Hands [value] back to the caller under [key] and leaves. */
  fun publishResult(key: String, value: Any?, receiverKey: String) = returnData(key, value, receiverKey)

  /**
   * Publishes on the given fragment, not on this one.
   */
  fun sendResult(fragment: PaywallFragment, key: String, value: Any?, receiverKey: String) =
    fragment.publishResult(key, value, receiverKey)

  val resourceProvider get() = getNonNullContext()
  val resourceContext get() = getNonNullContext()
  val analyticsStore get() = analytics
  val defaultAnnualSku get() = getDefaultAnnualSku
  /**
   * Read again on each call, so the four getters below return the repository's values as they are
   * at that moment.
   */
  private val skus get() = skuDetailsHolder.remoteConfigRepository
  fun getDefaultMonthlySku(): String = skus.dismissButton
  fun getNoTrialMonthlySku(): String = skus.remindLabel
  fun getNoTrialAnnualSku(): String = skus.laterLabel
  fun getDefaultLifetime(): String = skus.updateVersion


  /**
   * By default this only hides the progress view, while showLoading has no default.
   */
  open fun hideLoading() = refreshState()

  abstract fun showLoading()

  abstract fun showSkus(skuDetails: List<SkuDetails>)

  fun launchPurchase(skuDetails: SkuDetails) {
    billingViewModel.launchBillingFlow(skuDetails, false)
  }

  /**
   * loadSku runs on the IO dispatcher and each UI step switches to Main. An empty list only hides
   * loading; a non-empty list goes to showSkus and then the overlay is hidden. Both branches act
   * only when a progress view exists, so a paywall without one never receives its products.
   */
  suspend fun loadSkuDetails(skuIds: List<String>) {
    withContext(Dispatchers.IO) {
      val skuDetails = billingViewModel.loadSku(skuIds)
      if (skuDetails.isEmpty()) {
        withContext(Dispatchers.Main) {
          if (getProgressView() != null) {
            hideLoading()
          }
        }
      } else if (skuDetails.isEmpty().not()) {
        withContext(Dispatchers.Main) {
          val progressView = getProgressView()
          if (progressView != null) {
            showSkus(skuDetails)
            progressView.visibility = View.GONE
          }
        }
      }
    }
  }
}
