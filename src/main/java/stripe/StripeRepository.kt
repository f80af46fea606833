package stripe

import api.StripeService
import app.bootstrap.AccountQueryContext
import app.bootstrap.SaveLocalAccount

/**
 * The Stripe integration's server calls and the local account they update.
 */
class StripeRepository(
    val stripeService: StripeService,
    val getLocalAccount: AccountQueryContext,
    val saveLocalAccount: SaveLocalAccount,
)
