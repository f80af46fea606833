/*
 * Holds the AppSettings instance that AccountGateCheck reads its flag from.
 */
package app.bootstrap

import app.repository.AppSettings

class AccountGate(val accountRepository: AppSettings)
