package app.bootstrap

import app.repository.AppSettings

/**
 * Holds dependencies for querying account
 */
class AccountQueryContext(val accountRepository: AppSettings)
