package domain

import app.repository.InAppUpdateSettings

/** The SKU the first soft paywall offers, from Remote Config. */
class GetFirstPaywallSku(private val paywallRepository: InAppUpdateSettings) {
    fun loadSku(): String = paywallRepository.updateMessage
}
