package app.bootstrap

import app.repository.AppSettings

/**
 * Holds dependencies for subscribing to topic
 */
class SubscribeTopicContext(val accountRepository: AppSettings)
