package app.bootstrap

import app.repository.AppSettings

/**
 * Holds dependencies for subscribing to topic
 */
class SubscribeTopicContext(val accountRepository: AppSettings) {
    /** Subscribes this device to its push topic. */
    suspend fun enable() = SubscribeTopicCoroutine(this)()
}
