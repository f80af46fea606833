/*
 * The sign-in screen: it binds the view, renders each of the view model's state streams and acts
 * on its one-off events. A confirmation code can arrive three ways, all handed to the view model:
 * typed, pasted from the clipboard, or broadcast from a sign-in link. Google and Facebook results
 * come back through onActivityResult. The code receiver is registered from onStart to onStop. The
 * clipboard listener is registered from onViewCreated to onDestroyView.
 */
package com.mivotor.invoices.ui.main.auth

import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import app.ui.auth.AuthEvent
import app.ui.auth.AuthScreenBinder
import app.ui.auth.AuthStateRenderer
import app.ui.auth.FacebookLoginCallback
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.mivotor.invoices.ui.base.BindingBaseFragment
import com.mivotor.invoices.ui.main.showMessage
import databinding.AuthBinding
import livedata.observeLiveData
import livedata.observeViewStates
import saldo.invoice.app.R

/**
 * The sign-in screen. "place" names the screen that asked for it: after signing in, the splash
 * goes on to the main screen, onboarding to the import survey, any other screen gets the result back.
 */
class AuthFragment : BindingBaseFragment<AuthBinding>() {

    val authViewModel: AuthViewModel by viewModels()

    /**
     * Read fresh from the SDK's shared instance on each access rather than stored.
     */
    val facebookLoginManager: LoginManager get() = LoginManager.getInstance()

    /**
     * Receives every activity result that is not Google's and passes it to the Facebook callback
     * registered in onViewCreated.
     */
    private val facebookCallbacks = CallbackManager.Factory.create()

    /**
     * The same instance is added and later removed, so the removal in onDestroyView matches the
     * registration.
     */
    private val pasteCodeCallback = PasteCodeCallback(this)

    /** A code from a sign-in link, sent on by the main activity while the code step is shown. */
    private val codeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent without a "code" extra is ignored. updateInput keeps only digits, cuts to
            // six, and sends the code once six digits are present.
            intent.getStringExtra("code")?.let { authViewModel.updateInput(it, "link") }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AuthBinding.inflate(inflater, container, false)
        attachViews(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding { AuthScreenBinder(this@AuthFragment)(this) }
        // Each state stream in uiStates is observed separately, and every new value is rendered
        // onto the current binding.
        observeViewStates(authViewModel.uiStates) { state -> withBinding { AuthStateRenderer(this@AuthFragment, state)(this) } }
        observeLiveData(authViewModel.events(), ::handleEvent)
        facebookLoginManager.registerCallback(facebookCallbacks, FacebookLoginCallback(this))
        clipboard().addPrimaryClipChangedListener(pasteCodeCallback)
        // Checked once by hand, so a code copied before this screen opened still shows the paste
        // button.
        pasteCodeCallback.onPrimaryClipChanged()
        // Publishes the parts for whatever step the view model currently holds, so the screen
        // matches that step.
        authViewModel.updateUi()
    }

    override fun onStart() {
        super.onStart()
        // The broadcast stays inside this process, so no other app can send a code here.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(codeReceiver, IntentFilter("auth_code"))
    }

    override fun onStop() {
        // Unregisters before super.onStop, matching the registration in onStart.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(codeReceiver)
        super.onStop()
    }

    override fun onDestroyView() {
        // Runs while requireContext still works, so the listener added in onViewCreated is
        // detached before the view goes.
        clipboard().removePrimaryClipChangedListener(pasteCodeCallback)
        super.onDestroyView()
    }

    @Deprecated("Google sign-in and Facebook answer through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            // The token is null when the sign-in task failed or the account gave no ID token. In
            // that case reset returns the screen to the provider choice with nothing loading.
            val token = GoogleSignIn.getSignedInAccountFromIntent(data).takeIf { it.isSuccessful }?.result?.idToken
            if (token != null) authViewModel.loginWithProvider("google", token) else authViewModel.reset()
        } else {
            // Any other request code is handed to Facebook's callback manager, which ignores
            // results that are not its own.
            facebookCallbacks.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun requireAppContext(): Context = requireContext().applicationContext

    private fun clipboard() = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun handleEvent(event: AuthEvent) {
        when (event) {
            is AuthEvent.ShowError -> showMessage(event.text, isError = true)
            is AuthEvent.ShowMessage -> showMessage(event.text, isError = false)
            is AuthEvent.GoogleOptionSelected -> {
                // Asks Google for the email as well. The answer comes back to onActivityResult
                // under REQUEST_GOOGLE_SIGN_IN.
                val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
                @Suppress("DEPRECATION")
                startActivityForResult(GoogleSignIn.getClient(requireActivity(), options).signInIntent, REQUEST_GOOGLE_SIGN_IN)
            }
            is AuthEvent.FacebookOptionSelected -> facebookLoginManager.logInWithReadPermissions(this, listOf("email"))
            is AuthEvent.Dismiss -> leave()
            else -> Unit
        }
    }

    /** Signed in: on to where the screen that asked for sign-in goes next. */
    private fun leave() {
        // Missing arguments or an unknown place fall to the else branch, which returns true to the
        // screen that asked.
        when (arguments?.getString("place")) {
            "splash" -> findNavController().navigate(R.id.action_global_main_navigation)
            "onboarding" -> findNavController().navigate(R.id.action_auth_to_onboarding_import)
            else -> returnData("AuthCallback.AUTH_ACTION", true, "AuthCallback.KEY")
        }
    }

    /**
     * Watches the clipboard for a copied confirmation code and offers it on the paste button.
     */
    class PasteCodeCallback(val fragment: AuthFragment) : ClipboardManager.OnPrimaryClipChangedListener {
        override fun onPrimaryClipChanged() {
            val clip = fragment.clipboard().primaryClip
            val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).text?.toString() else null
            // For example, " 123456 " trims to "123456" and is offered. "12345a" and "1234567"
            // both give null.
            val code = text?.trim()?.takeIf { it.length == AuthViewModel.CODE_LENGTH && it.all(Char::isDigit) }
            fragment.withBinding { PasteCodeBinder(this@PasteCodeCallback, code)(this) }
        }

        /** Puts [code] on the paste button. */
        class PasteCodeBinder(val callback: PasteCodeCallback, val code: String?) : (AuthBinding) -> Unit {
            override fun invoke(binding: AuthBinding) {
                // A null code hides the button. The click listener is set again on every clipboard
                // change.
                binding.btnPasteConfirmationCode.visibility = if (code != null) View.VISIBLE else View.GONE
                binding.btnPasteConfirmationCode.setOnSafeClickListenerWithDefaults(listener = AuthClipboardCopyListener(this))
            }
        }
    }

    companion object {
        /** No activity result is awaited. */
        const val REQUEST_NONE = 0
        /**
         * The request code passed to startActivityForResult and matched again in onActivityResult.
         */
        private const val REQUEST_GOOGLE_SIGN_IN = 9001
    }
}
