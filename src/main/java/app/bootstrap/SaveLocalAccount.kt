/*
 * Wraps writing an account into settings in a Single; nothing is written until it is subscribed,
 * and then it emits Unit.
 */
package app.bootstrap

import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Account
import io.reactivex.Single

class SaveLocalAccount(private val accountRepository: AppSettings) {
    fun saveAccount(account: Account): Single<Unit> {
        return Single.fromCallable {
            accountRepository.account = account
        }
    }
}
