/*
 * Runnable with two modes picked by constructor: mode 0 reports a failed acknowledge by sending
 * SERVICE_DISCONNECTED through the holder's responder, and mode 1 takes ActivityEvents from a
 * blocking queue in an endless loop, storing clicks and swipes as requests in LocalDataStore.
 * extra and payload hold mode-specific data, so the casts in run hold only for the constructor
 * that set mode.
 */
package billing

import com.google.android.gms.internal.play_billing.zza
import pro.userx.ActivityEvent
import pro.userx.EventType
import pro.userx.server.model.request.SingleClickRequest
import pro.userx.server.model.request.SwipeRequest
import userx.capture.LocalDataStore
import userx.capture.NameGenerator
import userx.capture.SdkLogger
import userx.capture.TouchPoint
import userx.capture.UserXTracker
import java.util.concurrent.BlockingQueue

class EventSendTask : Runnable {

    /**
     * 0 from the holder/error constructor, 1 from the queue constructor; run's else branch handles
     * 1.
     */
    val mode: Int
    /**
     * Holds the ResultHolder in mode 0; in mode 1 it starts null and is passed as the click
     * request's String argument.
     */
    var extra: Any? = null
    var payload: Any? = null

    constructor(queue: BlockingQueue<*>) {
        mode = 1
        extra = null
        payload = queue
    }

    constructor(holder: ResultHolder, error: Exception) {
        mode = 0
        this.extra = holder
        payload = error
    }

    /**
     * When tracker settings are not initialized, clears the timer data and zeroes every recorded
     * point, so requests built afterwards carry coordinates of 0,0.
     */
    fun resetTouchData(event: ActivityEvent) {
        if (!UserXTracker.instance.settings.initialized) {
            if (event.timer != null) {
                event.timer.data = null
            }
            if (event.recorder != null && event.recorder.points != null) {
                for (touchPoint in event.recorder.points) {
                    touchPoint.x = 0
                    touchPoint.y = 0
                }
            }
        }
    }

    override fun run() {
        when (this.mode) {
            0 -> {
                zza.zzb(
                    "BillingClient",
                    "Error acknowledge purchase; ex: " + (payload as Exception?).toString()
                )
                // Throws ClassCastException if the holder's client is not both an
                // AcknowledgeListener and an AcknowledgeResponder.
                val listener = (extra as ResultHolder).client as AcknowledgeListener
                (listener as AcknowledgeResponder).responder.send(BillingResponseCodes.SERVICE_DISCONNECTED)
            }

            else -> {
                while (true) {
                    // Outer catch covers take() and the cast: any failure there, including an
                    // interrupt while blocked, is logged and ends the loop.
                    try {
                        val event: ActivityEvent = (payload as BlockingQueue<*>).take() as ActivityEvent
                        // Inner catch logs one event's failure and continues with the next.
                        try {
                            if (event.type === EventType.CLICK) {
                                resetTouchData(event)
                                val uniqueId = event.request.uniqueId
                                val firstPoint: TouchPoint = event.recorder.getFirstPoint()
                                val eventRequest = SingleClickRequest(
                                    NameGenerator.generateName(UserXTracker.getApplication()),
                                    UserXTracker.clientType,
                                    uniqueId,
                                    firstPoint.x,
                                    firstPoint.y,
                                    extra as String?,
                                    firstPoint.timestamp,
                                    event.timer
                                )
                                // Keys combine the event kind with the unique id, so id 42 gives
                                // "click42".
                                LocalDataStore.appendData("click" + uniqueId, eventRequest)
                            } else {
                                // Only clicks and swipes are stored
                                if (event.type !== EventType.SWIPE) {
                                    // Other event types also skip saveActivity below.
                                    continue
                                }
                                resetTouchData(event)
                                val uniqueId = event.request.uniqueId
                                val recorder = event.recorder
                                val start: TouchPoint = recorder.getFirstPoint()
                                val points = recorder.points
                                // The swipe ends at the last recorded point; an empty list throws
                                // here and the inner catch drops the event.
                                val end: TouchPoint = points.get(points.size - 1)
                                val eventRequest = SwipeRequest(
                                    NameGenerator.generateName(UserXTracker.getApplication()),
                                    UserXTracker.clientType,
                                    uniqueId,
                                    start.x,
                                    start.y,
                                    end.x,
                                    end.y,
                                    start.timestamp,
                                    end.timestamp,
                                    event.timer
                                )
                                LocalDataStore.appendData("swipe" + uniqueId, eventRequest)
                            }
                            // Runs only after a click or swipe request was appended without error.
                            LocalDataStore.saveActivity(event.request)
                        } catch (ex: Throwable) {
                            SdkLogger.logException("save task", ex)
                        }
                    } catch (ex: Throwable) {
                        SdkLogger.logException("save task", ex)
                        break
                    }
                }
            }
        }
    }
}
