/*
 * Subscribes the device to an FCM topic named after its stored attribution UUID, turning the Task
 * callback into a suspend call. The listener ends the suspension with the task's success flag.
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
 * Coroutine wrapper for subscribing to topic
 */
class SubscribeTopicCoroutine(private val holder: SubscribeTopicContext) {
    suspend operator fun invoke(): Boolean {
        val deviceId = AttributionStorage.getStoredUuid().orEmpty()
        // Without a stored UUID there is no topic name, so false is returned without contacting
        // Firebase.
        if (deviceId.isEmpty()) return false
        
        return suspendCoroutine { continuation ->
            val topic = "device_$deviceId"
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(SubscribeListener(topic, continuation, this))
        }
    }
    
    /**
     * Listener for topic subscription completion
     */
    private class SubscribeListener(
        private val topic: String,
        private val continuation: Continuation<Boolean>,
        private val coroutine: SubscribeTopicCoroutine
    ) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            val success = task.isSuccessful
            coroutine.holder.accountRepository.isTutorialShown = success
            
            Logger.d("Subscribed to $topic: $success")
            // The continuation is resumed once per completion, whether the task succeeded or
            // failed, so the suspended caller gets a Boolean back in either case.
            continuation.resume(success)
        }
    }
}
