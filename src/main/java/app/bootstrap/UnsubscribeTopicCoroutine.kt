/*
 * Removes the device from its FCM topic, named after the stored attribution UUID, turning the Task
 * callback into a suspend call that returns the task's success flag.
 */
package app.bootstrap

import app.attribution.AttributionStorage
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Coroutine wrapper for unsubscribing from topic
 */
class UnsubscribeTopicCoroutine(private val holder: UnsubscribeTopicContext) {
    suspend operator fun invoke(): Boolean {
        val deviceId = AttributionStorage.getStoredUuid().orEmpty()
        // No stored UUID means there is no topic to leave, so false comes back without calling
        // Firebase.
        if (deviceId.isEmpty()) return false
        
        return suspendCoroutine { continuation ->
            val topic = "device_$deviceId"
            // The topic name is built the same way as in SubscribeTopicCoroutine, "device_" plus
            // the UUID; if the two differ, this unsubscribes from a different topic.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(UnsubscribeListener(topic, continuation, this))
        }
    }
    
    /**
     * Listener for topic unsubscription completion
     */
    private class UnsubscribeListener(
        private val topic: String,
        private val continuation: Continuation<Boolean>,
        private val coroutine: UnsubscribeTopicCoroutine
    ) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            val success = task.isSuccessful
            coroutine.holder.accountRepository.isTutorialShown = !success
            
            Logger.d("Unsubscribed from $topic: $success")
            // The continuation is resumed once per completion, success or failure, so the
            // suspended caller gets a Boolean either way.
            continuation.resume(success)
        }
    }
}
