package app.bootstrap

import app.repository.AppSettings

/**
 * Holds dependencies for SessionResetCoroutine
 */
class SessionResetContext(val accountRepository: AppSettings)
