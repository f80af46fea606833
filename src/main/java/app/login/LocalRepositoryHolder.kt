package app.login

import app.repository.DateSettings

// Every variant keeps the same repository; the variant itself is not stored.
internal class LocalRepositoryHolder(val localAppRepository: DateSettings, variant: Int)
