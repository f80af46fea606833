/*
 * Watches navigation in the onboarding WebView for Stripe redirect URLs. A refresh path asks the
 * view model to refresh. A success path shows the loader, checks through the repository whether
 * Stripe is connected, and hands the result to StripeOnboardingResultHandler. The loader is hidden
 * again when the onboarding URL itself finishes loading.
 */
package com.mivotor.invoices.ui.main.more.stripe.connecting

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import stripe.StripeConnectionCallback
import app.stripe.StripeOnboardingEvent as ViewState
import app.stripe.StripeOnboardingResultHandler

@Suppress("unused")
class StripeWebViewClient(private val owner: StripeConnectingFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val viewModel = owner.viewModel
        val url = request?.url?.toString()
        if (url != null) {
            // A substring test matches the path anywhere in the URL, including when a query string
            // follows it. Returning true keeps the WebView from loading it.
            if (url.contains("/stripe/refresh")) {
                viewModel.refresh()
                return true
            }
            if (url.contains("/stripe/success")) {
                // The loader is shown before the connection check starts, because the check runs
                // asynchronously.
                viewModel.mutableViewState().setValue(ViewState.StripeOnboardingLoadingEvent(true))
                val repository = viewModel.stripeRepository
                val notification = repository.stripeService.isStripeConnected()
                // The connected-status request is chained into StripeConnectionCallback, which is
                // built with the same repository.
                val connection = notification.flatMap(StripeConnectionCallback(repository))
                with(viewModel) {
                    connection.execute(onSuccess = StripeOnboardingResultHandler(viewModel))
                }
                return true
            }
        }
        // Null requests and any other URL fall through, and the WebView loads them itself.
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (url != null) {
            val viewModel = owner.viewModel
            // Only the onboarding page itself ends the loading state
            if (url == viewModel.onboardingUrl) {
                viewModel.analytics.sendEvent("stripe_onboarding_loaded")
                viewModel.mutableViewState().setValue(ViewState.StripeOnboardingLoadingEvent(false))
            }
        }
    }
}
