/*
 * Saves each received account through the settings use case, returning whatever saveAccount
 * returns.
 */
package app.main

import com.mivotor.invoices.data.entities.Account
import io.reactivex.functions.Function

class SaveAccountMapper(private val viewModel: MainViewModel) : Function<Account, Any> {
    override fun apply(account: Account) = viewModel.settingsUseCase.saveAccount(account)
}
