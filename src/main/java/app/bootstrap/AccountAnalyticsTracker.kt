/*
 * Fetches the account through AccountService and, as a side effect inside the map, tags analytics
 * and Crashlytics with the user id before passing the account on.
 */
package app.bootstrap

import api.AccountService
import app.analytics.Analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mivotor.invoices.data.entities.Account
import io.reactivex.Single

/**
 * Loads account and sets analytics user properties
 */
class AccountAnalyticsTracker(
    val analytics: Analytics,
    val accountService: AccountService
) {
    fun loadAccount(): Single<Account> {
        return accountService.getAccount()
            .map { account ->
                account.user.id?.let { accountId ->
                    analytics.setUserProperty("accountId", accountId)
                    FirebaseCrashlytics.getInstance().setUserId(accountId)
                }
                // The account is returned whether or not an id was present, so a null id only
                // skips the tagging.
                account
            }
    }
}
