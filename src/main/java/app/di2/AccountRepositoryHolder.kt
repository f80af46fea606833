package app.di2

import app.repository.AppSettings

// variant is not read: every variant is set up the same way.
class AccountRepositoryHolder(val accountRepository: AppSettings, variant: Int)
