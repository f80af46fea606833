/*
 * User actions the connect screen emits through its view model's actions stream.
 */
package app.billing.stripe

sealed class StripeConnectAction {
    object ContinueClicked : StripeConnectAction()
    object LearnMoreClicked : StripeConnectAction()
}
