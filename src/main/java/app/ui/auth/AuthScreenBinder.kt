/*
 * Wires the auth screen when invoked with its binding: click handlers for sign-in options, back
 * buttons, code resend, email continue and the digit keypad, plus medium-font styling for links.
 * Handler classes receive this binder, and lambdas act on the fragment's authViewModel, which
 * holds the shared step, loading and email state.
 */
package app.ui.auth

import android.graphics.Typeface
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import androidx.core.content.res.ResourcesCompat
import com.mivotor.invoices.ui.main.auth.AuthFragment
import com.mivotor.invoices.ui.main.auth.AuthViewModel
import app.ui.util.ToggleUnderlineSpan
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.setOnSafeClickListenerWithDefaults
import ui.input.CustomTypefaceSpan
import databinding.AuthBinding
import logging.Logger
import saldo.invoice.app.R

/**
 * Kept as a plain field so handler classes given this binder can reach the fragment.
 */
class AuthScreenBinder(@JvmField val fragment: AuthFragment) : (AuthBinding) -> Unit {
    override fun invoke(binding: AuthBinding) {
        binding.btnSignInEmail.setOnSafeClickListenerWithDefaults(listener = EmailInputClickHandler(this))
        binding.btnSignInGoogle.setOnSafeClickListenerWithDefaults(listener = GoogleOptionClickHandler(this))
        binding.btnSignInFacebook.setOnSafeClickListenerWithDefaults(listener = FacebookOptionClickHandler(this))

        binding.btnPutEmailBack.setOnSafeClickListenerWithDefaults(listener = AuthClickHandler(this))
        // Returns to the email step; updateUi follows setStep so the screen redraws for the new
        // step.
        binding.btnConfirmationCodeBack.setOnSafeClickListenerWithDefaults(listener = {
            fragment.authViewModel.setStep(AuthViewModel.AuthStep2.EMAIL)
            fragment.authViewModel.updateUi()
        })
        // Resends to the same login email; success goes to ConfirmationStartAction and failure to
        // ShowErrorOnFailure, unlike the continue button's actions.
        binding.btnResendConfirmationCode.setOnSafeClickListenerWithDefaults(listener = {
            fragment.authViewModel.loadingState.setValue(AuthState2.LoadingState(true, fragment.authViewModel.ctx.getString(R.string.text_sending_code)))
            fragment.authViewModel.callCompletable(
                fragment.authViewModel.requestConfirmationCode.login(fragment.authViewModel.loginEmail()),
                remoteAction = ConfirmationStartAction(fragment.authViewModel),
                errorAction = ShowErrorOnFailure(fragment.authViewModel)
            )
        })

        // Without this movement method the URLSpans in the text would not react to taps.
        binding.linkText.movementMethod = LinkMovementMethod.getInstance()

        // Restyle every link in the text with the medium font
        val linkText = binding.linkText.text
        // Style 0 is Typeface.NORMAL, so the medium weight comes from the font resource itself.
        val tf = Typeface.create(ResourcesCompat.getFont(fragment.requireContext(), R.font.roboto_medium), 0)
        try {
            // If the text is not Spannable the cast throws; the catch logs it, links keep their
            // default look, and setup continues.
            val sp = linkText as Spannable
            val spans = sp.getSpans(0, sp.length, URLSpan::class.java)
            for (span in spans) {
                val toggleSpan = ToggleUnderlineSpan(sp, false, tf)
                // Both spans cover the URLSpan's exact range, and the URLSpan stays, so links
                // remain clickable in the custom font.
                sp.setSpan(toggleSpan, sp.getSpanStart(span), sp.getSpanEnd(span), 0)
                sp.setSpan(CustomTypefaceSpan(tf), sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: ClassCastException) {
            Logger.logError(e)
        }


        binding.etPutEmail.addTextChangedListener(EmailTextWatcher(this))
        // Hides the keyboard, shows loading, records the click in analytics, then requests a code
        // for the entered email.
        binding.btnPutEmailContinue.setOnSafeClickListenerWithDefaults(listener = {
            fragment.hideKeyboardFromFragment()

            fragment.authViewModel.loadingState.setValue(AuthState2.LoadingState(true, fragment.authViewModel.ctx.getString(R.string.text_sending_code)))
            fragment.authViewModel.analyticsCore.sendEvent("sign_in_email_continue_clicked")
            fragment.authViewModel.callCompletable(
                fragment.authViewModel.requestConfirmationCode.login(fragment.authViewModel.loginEmail()),
                errorAction = ShowErrorAndReset(fragment.authViewModel),
                remoteAction = ResetConfirmationAction(fragment.authViewModel)
            )
        })


        // Each keypad key gets its own listener class built with this binder.
        binding.digit1.setOnClickListener(Digit1ClickListener(this))
        binding.digit2.setOnClickListener(Digit2ClickListener(this))
        binding.digit3.setOnClickListener(Digit3ClickListener(this))
        binding.digit4.setOnClickListener(Digit4ClickListener(this))
        binding.digit5.setOnClickListener(Digit5ClickListener(this))
        binding.digit6.setOnClickListener(Digit6ClickListener(this))
        binding.digit7.setOnClickListener(Digit7ClickListener(this))
        binding.digit8.setOnClickListener(Digit8ClickListener(this))
        binding.digit9.setOnClickListener(Digit9ClickListener(this))
        binding.digit0.setOnClickListener(Digit0ClickListener(this))
        binding.backspace.setOnClickListener(BackspaceClickListener(this))
    }
}
