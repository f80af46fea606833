package app.login

import app.bootstrap.UnsubscribeTopicCoroutine
import app.ui.flow.b_2
import qc.m0_2

internal class DisablePushesCoroutine(val owner: TimeTrackerUiState) {

    suspend fun disablePushes() {
        // The context is read from the owner each time this runs.
        val context = owner.topic.disablePushes
        b_2.j(m0_2.c) { UnsubscribeTopicCoroutine(context).unsubscribeTopic() }
    }

}
