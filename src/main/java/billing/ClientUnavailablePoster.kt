/*
 * When run, sends SERVICE_UNAVAILABLE through the client's responder channel.
 */
package billing

class ClientUnavailablePoster(
    val client: AcknowledgeListener
) : Runnable {
    override fun run() {
        (client as AcknowledgeResponder).responder.send(BillingResponseCodes.SERVICE_UNAVAILABLE)
    }
}
