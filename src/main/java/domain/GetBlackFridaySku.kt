package domain

import app.repository.InAppUpdateSettings

/** The discounted annual SKU of the Black Friday paywalls, from Remote Config. */
class GetBlackFridaySku(private val paywallRepository: InAppUpdateSettings) {
    fun fetchString(): String = paywallRepository.updateButton
}
