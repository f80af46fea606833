/*
 * Runnable that puts a response code and debug message into a BillingResult and sends it through
 * the listener's responder when run.
 */
package billing

class BillingResultPoster(
    val client: ResultHolder,
    val responseCode: Int,
    val debugMessage: String?
) : Runnable {
    override fun run() {
        val listener = client.client as AcknowledgeListener
        val billingResult = BillingResult()
        billingResult.responseCode = responseCode
        billingResult.debugMessage = debugMessage
        (listener as AcknowledgeResponder).responder.send(billingResult)
    }
}
