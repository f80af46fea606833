package stripe

import api.StripeService

/**
 * The Stripe server call that needs no local account: the onboarding URL (`v2/stripe/connect`)
 * the connect screen opens.
 */
class StripeConnectionProvider(val stripeService: StripeService)
