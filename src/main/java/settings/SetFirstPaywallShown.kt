package settings

import app.repository.AppSettings
import io.reactivex.Single

/** Records that the first soft paywall has been shown. */
class SetFirstPaywallShown(private val accountRepository: AppSettings) {
    fun execute(): Single<Boolean> = Single.fromCallable {
        accountRepository.setFirstPaywallShown(true)
        true
    }
}
