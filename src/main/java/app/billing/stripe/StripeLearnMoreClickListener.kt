package app.billing.stripe

import android.view.View

class StripeLearnMoreClickListener(private val outer: StripeConnectViewBinder) : Function1<View, Unit> {

    override fun invoke(button: View) {
        // Logs analytics first, then hands LearnMoreClicked to the view model.
        outer.fragment.analytics().logEvent("stripe_connect_learn_more_clicked")
        outer.fragment.viewModel.value.getActions().emit(StripeConnectAction.LearnMoreClicked)
    }
}
