package settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PushSyncJob(private val viewModel: SettingsViewModel) {

    /**
     * Flips the subscription: an enabled push is unsubscribed, a disabled one subscribed; state is
     * then reread.
     */
    suspend fun run() {
        val enabled = withContext(Dispatchers.IO) { viewModel.isPushEnabled.isEnabled() }
        when (enabled) {
            true -> withContext(Dispatchers.IO) { viewModel.disablePushes.unsubscribe() }
            false -> withContext(Dispatchers.IO) { viewModel.enablePushes.subscribe() }
        }.also {
            viewModel.observePushEnabled()
        }
    }
}
