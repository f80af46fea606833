/*
 * Flips the push setting. It reads the setting on the IO dispatcher, then unsubscribes if it is on
 * and subscribes if it is off. Only after that call returns does it call observePushEnabled, so
 * the view model re-reads the new value.
 */
package settings

import app.bootstrap.AccountGateCheck
import app.bootstrap.SubscribeTopicCoroutine
import app.bootstrap.UnsubscribeTopicCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PushSyncJob(private val viewModel: SettingsViewModel) {

    suspend fun run() {
        val enabled = withContext(Dispatchers.IO) { AccountGateCheck(viewModel.isPushEnabled).check() }
        when (enabled) {
            true -> withContext(Dispatchers.IO) { UnsubscribeTopicCoroutine(viewModel.disablePushes)() }
            false -> withContext(Dispatchers.IO) { SubscribeTopicCoroutine(viewModel.enablePushes)() }
        }.also {
            viewModel.observePushEnabled()
        }
    }
}
