package billing

import app.repository.InAppUpdateSettings

/** The SKU the free-trial push paywall offers, from Remote Config. */
class GetFreeTrialPushSku(private val paywallRepository: InAppUpdateSettings) {
    operator fun invoke(): String = paywallRepository.dismissLabel
}
