package app.bootstrap

import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Account
import ob.RxSingle

class SaveLocalAccount(private val accountRepository: AppSettings) {
    fun saveAccount(account: Account): RxSingle<Unit> {
        // The write runs only when the returned single is subscribed.
        return RxSingle.fromCallable {
            accountRepository.account = account
        }
    }
}
