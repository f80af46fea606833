package app.bootstrap

import app.repository.AppSettings

/**
 * Holds account repository
 */
class AccountRepositoryHolder(val accountRepository: AppSettings, variant: Int)
