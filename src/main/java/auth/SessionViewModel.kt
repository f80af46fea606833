/*
 * Exposes session data as LiveData: construction launches a coroutine that posts the user's email,
 * while the checkAuthorized extension posts to authState whether a local account exists.
 */
package auth

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.base.AppViewModel
import app.bootstrap.HasLocalAccount
import app.bootstrap.UserEmailProvider
import app.di.AppInjector
import app.rx.events.SingleEventLiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

class SessionViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle

) : AppViewModel(application){

    override fun setAppComponent(component: AppInjector) {
        component.injectSessionViewModel(this)
    }

    @Inject
    lateinit var isUserAuthorized: HasLocalAccount

    @Inject
    lateinit var getCurrentEmail: UserEmailProvider

    val authState = lazy { SingleEventLiveData<AuthState2>() }

    val emailState = lazy { MutableLiveData<EmailState.Loaded>() }
    /**
     * Reading emailState.value here creates the LiveData during construction, so this list holds
     * that same instance.
     */
    val emailStates = listOf(emailState.value)



    init {
        launchIo {

            emailState.value.postValue(
                EmailState.Loaded(
                    getCurrentEmail.emailOrUnknown()
                )
            )
        }
    }



}
