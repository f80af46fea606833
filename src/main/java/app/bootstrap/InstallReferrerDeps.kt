/*
 * Bundles the context, settings and analytics that InstallReferrerListener reads while handling a
 * referrer response.
 */
package app.bootstrap

import android.content.Context
import app.analytics.Analytics
import app.repository.AppSettings

class InstallReferrerDeps(
    val context: Context,
    val accountRepository: AppSettings,
    val analyticsCore: Analytics
)
