/*
 * Holds an activity request with its event type, touch data and gesture info, read back through
 * getters.
 */
package pro.userx;

import android.os.SystemClock;

import pro.userx.server.model.request.ActivityRequest;
import userx.capture.GestureInfo;
import userx.capture.TouchData;

public class ActivityEvent {

    public ActivityEvent(ActivityRequest request, EventType callback, TouchData recorder, GestureInfo timer) {
        this.request = request;
        this.callback = callback;
        this.recorder = recorder;
        this.timer = timer;
        SystemClock.elapsedRealtime();
    }

    public ActivityEvent(ActivityRequest request, EventType callback, long elapsedTimestamp) {
        this.request = request;
        this.callback = callback;
    }

    private ActivityRequest request;
    private EventType callback;
    private TouchData recorder;
    /**
     * This initializer runs before either constructor body: the four-argument constructor then
     * replaces the value with its argument, while the three-argument one keeps it and leaves
     * recorder null.
     */
    private GestureInfo timer = GestureInfo.create();

    public ActivityRequest getRequest() {
        return request;
    }

    public EventType getCallback() {
        return callback;
    }

    public TouchData getRecorder() {
        return recorder;
    }

    public GestureInfo getTimer() {
        return timer;
    }
}
