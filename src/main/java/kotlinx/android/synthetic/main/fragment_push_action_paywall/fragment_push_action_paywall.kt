// Written as the Kotlin Android Extensions plugin generates it for R.layout.fragment_push_action_paywall:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.fragment_push_action_paywall

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import saldo.invoice.app.R

val Activity.btnClose: View get() = findViewById(R.id.btnClose)
val Fragment.btnClose: View get() = requireView().findViewById(R.id.btnClose)
val Activity.btnSubscribe: View get() = findViewById(R.id.btnSubscribe)
val Fragment.btnSubscribe: View get() = requireView().findViewById(R.id.btnSubscribe)
val Activity.loadingAnimation: LottieAnimationView get() = findViewById(R.id.loadingAnimation)
val Fragment.loadingAnimation: LottieAnimationView get() = requireView().findViewById(R.id.loadingAnimation)
val Activity.loadingText: TextView get() = findViewById(R.id.loadingText)
val Fragment.loadingText: TextView get() = requireView().findViewById(R.id.loadingText)
val Activity.loadingView: View get() = findViewById(R.id.loadingView)
val Fragment.loadingView: View get() = requireView().findViewById(R.id.loadingView)
val Activity.tvSubscriptionPrice: TextView get() = findViewById(R.id.tvSubscriptionPrice)
val Fragment.tvSubscriptionPrice: TextView get() = requireView().findViewById(R.id.tvSubscriptionPrice)
