package app.main

import app.bootstrap.AccountCallable
import com.mivotor.invoices.data.entities.Account
import com.mivotor.invoices.data.entities.auth.AuthState

class AuthStateAccountMapper(private val viewModel: MainViewModel) : sb.f_2<AuthState, ob.n_2<Account>> {
    override fun apply(state: AuthState): ob.n_2<Account> = when (state) {
        // Only REGISTER and LOGIN go through the account use case. Every other state falls to the
        // local read below.
        AuthState.REGISTER, AuthState.LOGIN -> viewModel.getAccountUseCase.loadAccount()
        // Reads the locally stored account
        else -> bc.f_2<Account>(AccountCallable(viewModel.getLocalAccount))
    }
}
