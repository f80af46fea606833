package com.mivotor.invoices.ui.main.auth

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.Analytics
import app.attrs2.isValidEmail
import app.base.AppViewModel
import app.di.AppInjector
import app.errors.ErrorMessageResolver
import app.login.AccountLogin
import app.login.AuthDependencies
import app.login.AuthErrorConsumer
import app.login.AuthStateConsumer
import app.login.AuthorizedCheckMapper
import app.login.AuthorizedSyncMapper
import app.login.ConfirmCodeResponseMapper
import app.login.FbAuthResponseMapper
import app.login.GoogleAuthResponseMapper
import app.login.LastAuthTimeSource
import app.rx.events.SingleEventLiveData
import app.sync2.SyncStatusProvider
import app.ui.auth.AuthEvent
import app.ui.auth.AuthState2
import app.ui.auth.ResendCodeDisabledAction
import app.ui.auth.ResendCodeEnabledAction
import app.ui.auth.ResendCountdownObserver
import com.mivotor.invoices.data.entities.auth.AuthRequest
import com.mivotor.invoices.data.entities.auth.AuthResponse
import com.mivotor.invoices.data.entities.auth.AuthState
import com.mivotor.invoices.data.entities.auth.AuthStep
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Sign-in: the provider choice, the email step and the confirmation code typed on the keypad,
 * pasted or brought by a link. A session that the backend confirms is saved, a full sync runs, and
 * the screen is told to leave through [events].
 */
class AuthViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AppViewModel(application) {

    /** The steps of the screen: the provider choice, the email, the confirmation code. */
    enum class AuthStep2 { AUTH, EMAIL, CONFIRMATION }

    lateinit var ctx: Context
    lateinit var analyticsCore: Analytics
    lateinit var errorHandler: ErrorMessageResolver
    lateinit var requestConfirmationCode: AccountLogin
    internal lateinit var signIn: AuthDependencies
    internal lateinit var isConfirmationCodeRequested: LastAuthTimeSource

    /** Holds the step, so the main activity knows whether a code from a link is awaited. */
    lateinit var syncScheduler: SyncStatusProvider

    /** The email typed so far, kept across process death. */
    val preferences: SavedStateHandle get() = savedStateHandle

    val loadingState = MutableLiveData<AuthState2.LoadingState>()
    val emailButtonState = MutableLiveData<AuthState2.EmailButtonState>()
    @JvmField
    val resendButtonState = MutableLiveData<AuthState2.ResendButtonState>()
    private val oneClickState = MutableLiveData<AuthState2.OneClickState>()
    private val putEmailState = MutableLiveData<AuthState2.PutEmailState>()
    private val putConfirmationCodeState = MutableLiveData<AuthState2.PutConfirmationCodeState>()
    private val confirmationEmailState = MutableLiveData<AuthState2.ConfirmationEmailState>()
    private val confirmationCodeState = MutableLiveData<AuthState2.ConfirmationCodeState>()
    private val hidePasteCodeState = MutableLiveData<AuthState2.HidePasteCodeState>()

    /** Every part of the screen, each rendered on its own by AuthStateRenderer. */
    val uiStates: List<LiveData<out AuthState2>> = listOf(
        oneClickState, putEmailState, emailButtonState, putConfirmationCodeState, confirmationEmailState,
        confirmationCodeState, resendButtonState, hidePasteCodeState, loadingState
    )

    private val eventsLiveData = SingleEventLiveData<AuthEvent>()

    /** The steps of a sign-in chain: sync started, finished with a state, or failed. */
    private val authSteps = PublishSubject.create<AuthStep>()

    private var step = AuthStep2.AUTH
    private var inputText = ""
    private var loadingDelay = 3000L
    private var countdown: Disposable? = null

    override fun setAppComponent(appComponent: AppInjector) {
        appComponent.injectAuthController(this)
    }

    init {
        disposables.add(authSteps.observeOn(AndroidSchedulers.mainThread()).subscribe(::onAuthStep))
    }

    fun events(): MutableLiveData<AuthEvent> = eventsLiveData

    /** The typed email; on a code step that this screen skipped to, the address the last code went to. */
    fun loginEmail(): String = savedStateHandle.get<String>("loginEmail")
        ?: (if (step == AuthStep2.CONFIRMATION) isConfirmationCodeRequested.localAppRepository.getDateFormat() else null).orEmpty()

    fun getInputText(): String = inputText

    fun setStep(step: AuthStep2) {
        this.step = step
        syncScheduler.authBinding = step
    }

    fun setLoadingDelay(delay: Long) {
        loadingDelay = delay
    }

    /** Shows the parts of the current step and hides the others. */
    fun updateUi() {
        oneClickState.value = AuthState2.OneClickState(step == AuthStep2.AUTH)
        putEmailState.value = AuthState2.PutEmailState(step == AuthStep2.EMAIL)
        putConfirmationCodeState.value = AuthState2.PutConfirmationCodeState(step == AuthStep2.CONFIRMATION)
        countdown?.dispose()
        when (step) {
            AuthStep2.EMAIL -> emailButtonState.value = AuthState2.EmailButtonState(isValidEmail(loginEmail()))
            AuthStep2.CONFIRMATION -> {
                confirmationEmailState.value = AuthState2.ConfirmationEmailState(loginEmail())
                confirmationCodeState.value = AuthState2.ConfirmationCodeState(inputText)
                // The resend button counts down a minute, then can be pressed.
                countdown = Observable.intervalRange(0, 60, loadingDelay, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(ResendCodeEnabledAction(this))
                    .doOnDispose(ResendCodeDisabledAction(this))
                    .subscribe(ResendCountdownObserver<Long>(this))
                    .also { disposables.add(it) }
            }
            AuthStep2.AUTH -> Unit
        }
    }

    /** Back to the provider choice, with nothing typed and nothing loading. */
    fun reset() {
        inputText = ""
        loadingState.value = AuthState2.LoadingState(false)
        setStep(AuthStep2.AUTH)
        updateUi()
    }

    fun callCompletable(completable: Completable, remoteAction: () -> Unit, errorAction: (Throwable) -> Unit) {
        completable.callCompletable(action = remoteAction, error = errorAction)
    }

    fun subscribeSingle(single: Single<Boolean>, onResult: (Boolean?, Throwable?) -> Unit) {
        disposables.add(
            single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { value, e -> onResult(value, e) }
        )
    }

    fun onDigitClicked(digit: String) {
        if (inputText.length < CODE_LENGTH) updateInput(inputText + digit, "input")
    }

    fun onPasteCodeCopied(code: String, source: String) {
        hidePasteCodeState.value = AuthState2.HidePasteCodeState()
        updateInput(code, source)
    }

    /** A full code is sent for confirmation; [source] says where it came from. */
    fun updateInput(text: String, source: String) {
        inputText = text.filter(Char::isDigit).take(CODE_LENGTH)
        confirmationCodeState.value = AuthState2.ConfirmationCodeState(inputText)
        if (inputText.length == CODE_LENGTH) {
            analyticsCore.sendEvent("sign_in_email_code_entered") { it.put("source", source) }
            loadingState.value = AuthState2.LoadingState(true)
            signIn(
                "email",
                signIn.confirmCode.authService.confirmAuthorization(AuthRequest(email = loginEmail(), code = inputText)),
                ConfirmCodeResponseMapper(signIn.confirmCode)
            )
        }
    }

    /** Signs in with a Google or Facebook token. */
    fun loginWithProvider(provider: String, token: String) {
        loadingState.value = AuthState2.LoadingState(true)
        val request = AuthRequest(token = token)
        if (provider == "facebook") {
            signIn(provider, signIn.fbAuth.authService.loginWithFacebook(request), FbAuthResponseMapper(signIn.fbAuth))
        } else {
            signIn(provider, signIn.googleAuth.authService.loginWithGoogle(request), GoogleAuthResponseMapper(signIn.googleAuth))
        }
    }

    /** Saves the session, syncs, reads the auth state back; the outcome arrives as an AuthStep. */
    private fun signIn(provider: String, response: Single<AuthResponse>, saveSession: Function<AuthResponse, Boolean>) {
        response.map(saveSession)
            .flatMap(AuthorizedSyncMapper(signIn, authSteps))
            .flatMap(AuthorizedCheckMapper(signIn))
            .subscribeOn(Schedulers.io())
            .subscribe(AuthStateConsumer(signIn, provider, authSteps), AuthErrorConsumer(signIn, provider, authSteps))
            .also { disposables.add(it) }
    }

    private fun onAuthStep(step: AuthStep) {
        when (step) {
            is AuthStep.AuthProcess, is AuthStep.SyncProcess -> loadingState.value = AuthState2.LoadingState(true)
            is AuthStep.Finish -> {
                loadingState.value = AuthState2.LoadingState(false)
                if (step.authState == AuthState.AUTHORIZED || step.authState == AuthState.NEW_USER) {
                    eventsLiveData.setValue(AuthEvent.Dismiss)
                } else {
                    eventsLiveData.setValue(AuthEvent.ShowError(errorHandler.resolveThrowableMessage(null)))
                    reset()
                }
            }
            is AuthStep.Error -> {
                eventsLiveData.setValue(AuthEvent.ShowError(errorHandler.resolveThrowableMessage(step.reason)))
                inputText = ""
                loadingState.value = AuthState2.LoadingState(false)
                updateUi()
            }
        }
    }

    companion object {
        /** Digits in a confirmation code. */
        const val CODE_LENGTH = 6
    }
}
