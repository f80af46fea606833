/*
 * Adapts result callbacks into ConsumeResult values sent on a ResultChannel.
 */
package billing

import deferred.ResultChannel

class ConsumeResponder(
    val responder: ResultChannel
) : ResultListener {
    override fun onResult(result: BillingResult, token: String?) {
        responder.send(ConsumeResult(result, token))
    }
}
