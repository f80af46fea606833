package login

import app.login.DisablePushesCoroutine
import app.login.LogoutUseCase
import java.util.concurrent.Callable
import kotlinx.coroutines.runBlocking

/**
 * Signs the user out: the device's push topic is unsubscribed, then the account's settings, data
 * and images are cleared. Runs on the thread that subscribes to it; true once done.
 */
class LogoutCallable(private val logout: LogoutUseCase) : Callable<Boolean> {
    override fun call(): Boolean {
        runBlocking { DisablePushesCoroutine(logout).disablePushes() }
        logout.accountRepository.clear()
        return true
    }
}
