/*
 * Bundles the analytics, sign-in, sync, settings and reporting collaborators that the sign-in
 * consumers and mappers reach through one holder, with no logic of its own.
 */
package app.login

import app.analytics.Analytics
import app.bootstrap.AnalyticsReporter
import app.repository.AppSettings
import app.repository.DateSettings
import app.sync2.FullSync

internal class AuthDependencies(
    val analyticsCore: Analytics,
    val googleAuth: GoogleAuth,
    val fbAuth: FbAuth,
    val confirmCode: ConfirmCode,
    val fullSync: FullSync,
    val checkAuthorization: AuthStateChecker,
    val localAppRepository: DateSettings,
    val accountRepository: AppSettings,
    val sendUserProps: AnalyticsReporter
)
