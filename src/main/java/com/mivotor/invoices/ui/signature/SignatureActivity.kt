/*
 * Runs a full-screen signature capture screen. onCreate injects dependencies, gets the view model
 * and subscribes to its events, then hands this activity to the drawing view's callback and to the
 * three button listeners. Results come back through handleEvent: a clear event wipes the drawing
 * view, a save event returns the saved path as the "signature" extra with RESULT_OK and finishes,
 * and a cancel event just finishes. Injection has to run before the view model lookup, because the
 * factory is an injected field.
 */
package com.mivotor.invoices.ui.signature

import app.account.AccountTypeResolver
import app.analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.BaseApp
import com.mivotor.invoices.view.FingerLine
import javax.inject.Inject
import app.ui.flow.observe
import saldo.invoice.app.R
import signature.CancelClickListener
import signature.ClearClickListener
import signature.SaveButtonEnabler
import signature.SaveClickListener
import signature.SignatureViewModel
import signature.SignatureState as Event
import app.ui.util.setOnSafeClickListener
import app.viewmodel.ViewModelFactory

class SignatureActivity : AppCompatActivity() {

    @Inject
    lateinit var analyticsCore: Analytics
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var getNightMode: AccountTypeResolver

    /**
     * Assigned in onCreate; reading it through viewModel before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var signatureViewModel: SignatureViewModel

    /** The view model under the name the click listeners read. */
    val viewModel: SignatureViewModel get() = signatureViewModel

    /** The view with this id in the content view, as the click listeners look it up. */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApp).getComponent().injectSignatureActivity(this)

        // Scoped to this activity, so the same view model instance survives configuration changes
        // such as rotation.
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(SignatureViewModel::class.java)

        observe(viewModel.events, ::handleEvent)

        signatureViewModel = viewModel

        // Must run before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The night mode comes from the resolver's getAccountType result and is applied before the
        // layout is inflated, so the views are created in that mode.
        delegate.setLocalNightMode(getNightMode.getAccountType())
        setContentView(R.layout.fragment_signature)

        // FingerLine invokes this callback with true on each move and with false on each clear.
        findViewById<FingerLine>(R.id.vSignature).drawnCallback = SaveButtonEnabler(this)
        findViewById<AppCompatImageView>(R.id.btnClose).setOnSafeClickListener(onClickListener = CancelClickListener(this))
        findViewById<MaterialButton>(R.id.btnClear).setOnSafeClickListener(onClickListener = ClearClickListener(this))
        findViewById<MaterialButton>(R.id.btnSave).setOnSafeClickListener(onClickListener = SaveClickListener(this))
        // Logged on every onCreate, so it is logged again when the activity is recreated.
        analyticsCore.logEvent("signature_shown")
    }

    /**
     * In the save case the result is set before finish, so the caller receives the path.
     */
    private fun handleEvent(event: Event) {
        when (event) {
            is Event.Cleared -> findViewById<FingerLine>(R.id.vSignature).clear()
            is Event.Saved -> setResult(RESULT_OK, Intent().apply { putExtra("signature", event.path) }).also { finish() }
            is Event.Cancelled -> finish()
        }
    }

    /**
     * This runs on every focus gain because the system clears the hide-navigation flags after user
     * interaction. Reapplying them restores immersive mode after a dialog or the notification
     * shade takes focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE // Immersive mode
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hides status bar
                    )
        }
    }
}
