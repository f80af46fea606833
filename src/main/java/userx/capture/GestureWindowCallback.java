/*
 * Wraps a window's callback to record touches and hardware key presses, and forwards each
 * overridden callback to the wrapped one. On a touch down, a TouchData holding the first position
 * is inserted into pointers at the pointer's action index. Moves append the current position of
 * every pointer, and an up removes that pointer's entry and reports it through sendGesture as a
 * click or a swipe. A cancel drops all entries without reporting anything. All touch-list changes
 * run under lock, and the constructor publishes the newest wrapper in INSTANCE so that the static
 * isTracking can inspect its pointers.
 */
package userx.capture;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import pro.userx.ActivityEvent;

/**
 * Window callback that records touches and key presses and forwards every call
 * to the wrapped callback.
 */
public class GestureWindowCallback implements Window.Callback {
    /**
     * Log tag for the SdkLogger calls made from touch handling and sendGesture.
     */
    private static final String TAG = "WindowCallback";
    /**
     * Set by every constructor call, so it refers to the most recently created wrapper; isTracking
     * reads it without taking lock.
     */
    public static GestureWindowCallback INSTANCE;

    /**
     * One entry per active pointer, kept in the same order as the pointer indexes of incoming
     * MotionEvents; compound steps on it in dispatchTouchEvent also hold lock.
     */
    public final List<TouchData> pointers = Collections.synchronizedList(new ArrayList<TouchData>());

    /**
     * Held around each down, move, up and cancel step so that index lookups and insertions on
     * pointers happen as one unit.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * May be null; then boolean callbacks return false and object-returning callbacks return null.
     */
    public final Window.Callback delegate;

    public GestureWindowCallback(Window.Callback delegate) {
        this.delegate = delegate;
        INSTANCE = this;
    }

    /**
     * Returns true once any unfinished pointer has a path with other than one point, for example a
     * finger that has received moves after its down; a fresh down holds exactly one point and does
     * not count.
     */
    public static boolean isTracking() {
        GestureWindowCallback instance = INSTANCE;
        if (instance == null) {
            return false;
        }
        boolean isTracking = false;
        for (TouchData point : instance.pointers) {
            if (!point.finished && point.points != null && point.points.size() != 1) {
                isTracking = true;
                break;
            }
        }
        return isTracking;
    }

    /**
     * Sums the straight-line lengths between consecutive points, each truncated to int, and treats
     * a total of 15 or more as a swipe. For example, points (0,0), (6,8), (12,16) give 10 + 10 =
     * 20, a swipe, while a path with one point gives 0, a click.
     */
    public final void sendGesture(TouchData point) {
        try {
            int summaryDistance = 0;
            for (int i = 0, len = point.points.size(); i < len; i++) {
                if (i + 1 < len) {
                    GesturePoint start = point.points.get(i);
                    GesturePoint end = point.points.get(i + 1);
                    int startX = start.x;
                    int startY = start.y;
                    int endX = end.x;
                    int endY = end.y;
                    int deltaY = endY - startY;
                    int deltaX = endX - startX;
                    int distance = (int) Math.sqrt((deltaY * deltaY) + (deltaX * deltaX));
                    summaryDistance += distance;
                }
            }
            final float MINIMAL_DRAG_DISTANCE_DP = 15;
            boolean swipe = summaryDistance >= MINIMAL_DRAG_DISTANCE_DP;
            // The reported gesture position is the pointer's last recorded point, not its first.
            GesturePoint pos = point.last();
            GestureInfo event = GestureFactory.createGestureInfo(null, pos.x, pos.y, swipe);
            if (swipe) {
                SdkLogger.logStatus(TAG, "Send SWIPE");
                ((EventTracker) EventTracker.Holder.INSTANCE).queue.put(new ActivityEvent(
                        EventTracker.activityRequest, pro.userx.EventType.SWIPE, point, event
                ));
                // Only swipes push the metrics threshold 150 ms past the current elapsedRealtime;
                // clicks leave it unchanged.
                EventTracker.instance.setMetricsThreshold(SystemClock.elapsedRealtime() + 150);
            } else {
                SdkLogger.logStatus(TAG, "Send CLICK");
                ((EventTracker) EventTracker.Holder.INSTANCE).queue.put(new ActivityEvent(EventTracker.activityRequest, pro.userx.EventType.CLICK, point, event));
            }

        } catch (Throwable e) {
            // Any failure, including an empty path or a failing queue put, is logged and swallowed
            // so touch dispatch carries on.
            SdkLogger.logException(TAG, e);
        }
    }

    /**
     * Index 0 uses raw screen coordinates. Other pointers use window-relative getX/getY shifted by
     * the top-left corner of the last window snapshot's visible rect; for example, getX(1) = 100
     * with rect.left = 20 gives x = 120. An empty snapshot list throws here, and the callers'
     * catch blocks handle that.
     */
    public final GesturePoint pointerPosition(int index, MotionEvent event) {
        if (index == 0) {
            return new GesturePoint((int) event.getRawX(), (int) event.getRawY());
        } else {
            List<WindowSnapshot> scr = GestureFactory.getWindowSnapshots(SessionHolder.current());
            Rect r = scr.get(scr.size() - 1).visibleRect;
            return new GesturePoint((int) event.getX(index) + r.left, (int) event.getY(index) + r.top);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acting only on ACTION_UP logs each press once rather than twice for its down/up pair.
        if (EventTracker.isRecordingEnabled() && event.getAction() == KeyEvent.ACTION_UP) {
            String keyEvent = null;
            if (EventTracker.isRecordingEnabled() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                SdkLogger.logStatus("SystemEventsService", "onSystemKeyClicked: KEYCODE_BACK");
                // Only BACK stores the current wall-clock time in SystemEventLogger.eventCount.
                SystemEventLogger.eventCount.set(System.currentTimeMillis());
                keyEvent = "BACK";
                SystemEventLogger.logEvent("KEY_PRESSED", keyEvent);
            } else if (EventTracker.isRecordingEnabled() && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                SdkLogger.logStatus("SystemEventsService", "onSystemKeyClicked: KEYCODE_VOLUME_UP");
                keyEvent = "VOLUME_UP";
                SystemEventLogger.logEvent("KEY_PRESSED", keyEvent);
            } else if (EventTracker.isRecordingEnabled() && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                SdkLogger.logStatus("SystemEventsService", "onSystemKeyClicked: KEYCODE_VOLUME_DOWN");
                keyEvent = "VOLUME_DOWN";
                SystemEventLogger.logEvent("KEY_PRESSED", keyEvent);
            }
        }
        // The key event is forwarded whether or not it was logged.
        return delegate != null && delegate.dispatchKeyEvent(event);
    }

    /**
     * State from the previous ACTION_MOVE used to estimate movement speed. All three start at 0,
     * so the first move is measured against an origin at epoch time zero and yields a speed near
     * zero.
     */
    public long lastMoveTime = 0;
    public float lastX = 0;
    public float lastY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // For ACTION_DOWN the action index is 0; for ACTION_POINTER_DOWN it is the index
                // of the pointer that went down.
                int index = event.getActionIndex();
                try {
                    lock.lock();
                    GesturePoint pos = pointerPosition(index, event);
                    TouchData point = new TouchData(index);
                    point.addPoint(pos.x, pos.y, SystemClock.elapsedRealtime());
                    // Clamping to the list size means an index past the end appends. For example,
                    // with one entry, a second finger at index 1 is added at position 1.
                    pointers.add(Math.min(index, pointers.size()), point);
                    EventTracker.instance.setMetricsThreshold(SystemClock.elapsedRealtime() + 150);
                } catch (Exception e) {
                    SdkLogger.logException(TAG, e);
                } finally {
                    lock.unlock();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Speed is the first pointer's coordinate distance per millisecond; moving 10
                // units in 20 ms gives 0.5, above 0.2. With zero elapsed time the double division
                // gives Infinity, or NaN if the distance is also zero, and NaN never exceeds 0.2.
                long time = System.currentTimeMillis();
                float x = event.getX();
                float y = event.getY();
                float deltaX = x - lastX;
                float deltaY = y - lastY;

                long deltaTime = time - lastMoveTime;
                double distance  = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                double speed = distance / deltaTime;
                lastMoveTime = System.currentTimeMillis();
                lastX = event.getX();
                lastY = event.getY();

                EventTracker tracker = EventTracker.instance;
                // The 400 ms threshold is set only when the tracker's settings are disabled and
                // the move is fast.
                if(!tracker.settings.enabled && speed > 0.2){
                    tracker.setMetricsThreshold(SystemClock.elapsedRealtime() + 400);
                }
                try {
                    lock.lock();
                    // Pointer c maps to pointers.get(c); if the list is shorter than the pointer
                    // count, get throws after earlier entries are already updated, and the
                    // exception is logged.
                    for (int c = 0, cnt = event.getPointerCount(); c < cnt; c++) {
                        GesturePoint pos = pointerPosition(c, event);
                        TouchData point = pointers.get(c);
                        point.addPoint(pos.x, pos.y, SystemClock.elapsedRealtime());
                    }
                } catch (Exception e) {
                    SdkLogger.logException(TAG, e);
                } finally {
                    lock.unlock();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                int index1 = event.getActionIndex();
                try {
                    lock.lock();
                    // Removing by action index shifts later entries down one place, so the
                    // remaining entries still line up with pointer indexes in later events.
                    TouchData point = pointers.remove(index1);
                    // The entry is marked finished before reporting, so isTracking no longer
                    // counts it.
                    point.finished = true;
                    sendGesture(point);
                } catch (Exception e) {
                    SdkLogger.logException(TAG, e);
                } finally {
                    lock.unlock();
                }
                break;
            // A cancel reports no gesture for any pointer still down.
            case MotionEvent.ACTION_CANCEL:
                try {
                    lock.lock();
                    pointers.clear();
                } finally {
                    lock.unlock();
                }
                break;
        }
        // Touch events are forwarded even when recording above threw.
        return delegate != null && delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return delegate != null && delegate.dispatchTrackballEvent(event);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return delegate != null && delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate != null && delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return delegate == null ? null : delegate.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return delegate != null && delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return delegate != null && delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return delegate != null && delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return delegate != null && delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (delegate != null) {
            delegate.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (delegate != null) {
            delegate.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (delegate != null) {
            delegate.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (delegate != null) {
            delegate.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (delegate != null) {
            delegate.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return delegate != null && delegate.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return delegate != null && delegate.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return delegate == null ? null : delegate.onWindowStartingActionMode(callback);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (delegate != null) {
            delegate.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (delegate != null) {
            delegate.onActionModeFinished(mode);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return delegate != null && delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return delegate == null ? null : delegate.onWindowStartingActionMode(callback, type);
    }
}
