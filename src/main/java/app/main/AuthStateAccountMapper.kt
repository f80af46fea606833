/*
 * Maps an AuthState to a Single of the account, choosing the account's source from the view model
 * according to the state.
 */
package app.main

import app.bootstrap.AccountCallable
import com.mivotor.invoices.data.entities.Account
import com.mivotor.invoices.data.entities.auth.AuthState
import io.reactivex.Single
import io.reactivex.functions.Function

class AuthStateAccountMapper(private val viewModel: MainViewModel) : Function<AuthState, Single<Account>> {
    override fun apply(state: AuthState): Single<Account> = when (state) {
        // Both REGISTER and LOGIN load through the account use case; every other state falls to
        // the local read below.
        AuthState.REGISTER, AuthState.LOGIN -> viewModel.getAccountUseCase.loadAccount()
        // Reads the locally stored account
        else -> Single.fromCallable<Account>(AccountCallable(viewModel.getLocalAccount))
    }
}
