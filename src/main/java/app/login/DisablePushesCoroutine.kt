package app.login

import app.bootstrap.UnsubscribeTopicCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DisablePushesCoroutine(val owner: TimeTrackerUiState) {

    suspend fun disablePushes() {
        // The context is read from the owner each time this runs.
        val context = owner.topic.disablePushes
        withContext(Dispatchers.IO) { UnsubscribeTopicCoroutine(context).unsubscribeTopic() }
    }

}
