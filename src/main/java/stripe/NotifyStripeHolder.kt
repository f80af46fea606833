package stripe

import android.content.Context
import app.analytics.Analytics
import app.bootstrap.StripeConfiguredCheck

/**
 * What the "finish Stripe setup" reminder worker needs: a context for the notification, the
 * Stripe check that decides whether to post it, and analytics for `push_sent`.
 */
class NotifyStripeHolder(
    val context: Context,
    val stripeConfiguredCheck: StripeConfiguredCheck,
    val analytics: Analytics,
)
