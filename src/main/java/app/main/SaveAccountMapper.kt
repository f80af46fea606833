package app.main

import com.mivotor.invoices.data.entities.Account

class SaveAccountMapper(private val viewModel: MainViewModel) : sb.f_2<Account, Any> {
    /**
     * Passes the account straight to saveAccount. Its result becomes the mapped value.
     */
    override fun apply(account: Account) = viewModel.saveLocalAccount.saveAccount(account)
}
