package com.mivotor.invoices.ui.main.more.stripe

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.mivotor.invoices.ui.main.more.stripe.connecting.StripeConnectingFragment
import com.mivotor.invoices.ui.main.more.stripe.connecting.StripeWebViewClient
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest

/**
 * J28: with no Stripe account, More -> Payment options -> Stripe opens the intro, whose Connect
 * opens the onboarding page the backend links to; once the account is set up there ("Finish
 * setup" on the stand-in's page), the success redirect the WebView meets takes the app to the
 * connected screen, which shows the account as connected. Robolectric's WebView loads no pages,
 * so the test follows the page's link itself and hands the redirect to the screen's
 * StripeWebViewClient as the WebView would.
 */
@RunWith(RobolectricTestRunner::class)
class StripeScreensTest : ScreenTest() {

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun finishedOnboardingShowsTheConnectedAccount() {
        val screen = start()
        screen.openFromMore(R.id.btnPaymentOptions)
        screen.waitFor(R.id.paymentOptionsFragment)
        // With no account yet (the stand-in answers v2/stripe/connected with 400) the row opens the intro.
        screen.click(R.id.vStripe)
        screen.waitFor(R.id.stripeConnectFragment)

        screen.click(R.id.btnConnectStripe)
        screen.waitFor(R.id.stripeConnectingFragment)
        val webView = screen.find<WebView>(R.id.wvOnboarding)
        AppScreens.settle { shadowOf(webView).lastLoadedUrl != null }
        val onboarding = shadowOf(webView).lastLoadedUrl
        assertTrue(onboarding, onboarding.contains("/stripe/onboarding/"))

        // The page's "Finish setup" link: the stand-in records the account and redirects to success.
        val finish = URL(onboarding.replace("/stripe/onboarding/", "/stripe/finish/")).openConnection() as HttpURLConnection
        finish.instanceFollowRedirects = false
        val success = URL(URL(onboarding), finish.getHeaderField("Location")).toString()
        assertTrue(success, success.contains("/stripe/success"))

        val fragment = screen.current() as StripeConnectingFragment
        assertTrue(StripeWebViewClient(fragment).shouldOverrideUrlLoading(webView, request(success)))

        screen.waitFor(R.id.stripeConnectedFragment)
        screen.waitForText(screen.app.getString(R.string.text_stripe_account_is_connected))
    }
}
