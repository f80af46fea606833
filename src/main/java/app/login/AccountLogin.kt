/*
 * Logs in by e-mail. It builds a Basic authorization header, calls the auth service, and on
 * success stores a guest account and local date settings. Nothing is stored until the returned
 * Completable is subscribed and completes.
 */
package app.login

import android.content.Context
import android.util.Base64
import api.AuthService
import app.repository.AppSettings
import app.repository.DateSettings
import app.ui.util.nowUtc
import com.mivotor.invoices.data.entities.Account
import com.mivotor.invoices.data.entities.Subscription
import com.mivotor.invoices.data.entities.User
import com.mivotor.invoices.data.entities.auth.AuthRequest
import io.reactivex.Completable
import saldo.invoice.app.R

class AccountLogin(
    private val authService: AuthService,
    private val accountRepository: AppSettings,
    private val localAppRepository: DateSettings,
    private val ctx: Context
) {

    fun login(email: String): Completable {
        val authRequest = AuthRequest(email)
        // Basic credentials: the e-mail paired with a Base64 token of "email|secret"
        val authHeader = "Basic " + Base64.encodeToString(
            "$email:${Base64.encodeToString(
                "$email|${ctx.getString(R.string.auth_secret)}".toByteArray(),
                Base64.NO_WRAP
            )}".toByteArray(), Base64.NO_WRAP
        )
        // The storage steps run only in doOnComplete, so an error from the service leaves the
        // stored account and settings unchanged.
        return authService.loginWithEmail(authHeader, authRequest)
            .doOnComplete {
                // Stores a Guest user with the given e-mail, using the current time in
                // milliseconds as the first Account value.
                accountRepository.account = Account(System.currentTimeMillis(), User(name = "Guest", email = email), Subscription(false, null, null, 0))
                // Records the login moment as the last sync date.
                localAppRepository.setLastSyncDate(nowUtc())
                localAppRepository.setDateFormat(email)
            }
    }

}
