package app.bootstrap

import app.repository.AppSettings

/**
 * Holds dependencies for unsubscribing from topic
 */
class UnsubscribeTopicContext(val accountRepository: AppSettings)
