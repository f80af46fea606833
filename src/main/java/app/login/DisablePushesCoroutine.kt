/*
 * Runs the topic unsubscribe for a LogoutUseCase's context on the IO dispatcher, and suspends the
 * caller until it finishes.
 */
package app.login

import app.bootstrap.UnsubscribeTopicCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DisablePushesCoroutine(val owner: LogoutUseCase) {

    suspend fun disablePushes() {
        val context = owner.disablePushes
        withContext(Dispatchers.IO) { UnsubscribeTopicCoroutine(context)() }
    }

}
