package app.bootstrap

import com.mivotor.invoices.data.entities.Account

/**
 * Coroutine to fetch account from repository
 */
class AccountFetchCoroutine(private val holder: AccountQueryContext) {
    /**
     * Returns the repository's account property directly, with no suspension point.
     */
    suspend operator fun invoke(): Account = holder.accountRepository.account!!
}
