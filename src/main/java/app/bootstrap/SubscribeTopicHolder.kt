package app.bootstrap

import app.repository.AppSettings

/**
 * Holds account repository
 */
class SubscribeTopicHolder(val accountRepository: AppSettings)
