package app.ui.auth

import android.view.View
import app.login.RecentSignInCheck
import io.reactivex.Single

class EmailInputClickHandler(private val host: AuthScreenBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = host.fragment.authViewModel
        val codeRequested = viewModel.isConfirmationCodeRequested
        val single = Single.fromCallable<Boolean>(RecentSignInCheck(codeRequested))
        // Goes on to the code entry if a code was already requested, else to the email input
        viewModel.subscribeSingle(single, onResult = SignInResultHandler(viewModel))
    }
}
