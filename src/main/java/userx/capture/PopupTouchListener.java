/*
 * Records taps on popup windows as click events. attachListeners installs one listener on every
 * descendant of a popup's root. On each finger release, the listener turns the view-local point
 * into a position offset by the popup's bounds. It finds the touched target, queues a CLICK
 * ActivityEvent on the shared runtime queue, and leaves the touch unconsumed.
 */
package userx.capture;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import pro.userx.ActivityEvent;
import pro.userx.EventType;

public class PopupTouchListener implements View.OnTouchListener {

    /**
     * Origin used to shift view-local touch coordinates; shared by every listener attached from
     * one call.
     */
    public final Rect bounds;

    public PopupTouchListener(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Recurses through the whole tree but skips root itself. setOnTouchListener replaces any
     * listener a child already had.
     */
    public static void attachListeners(View root, Rect bounds) {
        if (!(root instanceof ViewGroup)) return;

        ViewGroup container = (ViewGroup) root;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            child.setOnTouchListener(new PopupTouchListener(bounds));
            attachListeners(child, bounds);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only a release is recorded, so one tap gives one click.
        if (MotionEvent.ACTION_UP == event.getAction()) try {
            TouchData data = new TouchData(0);
            data.released = true;

            float x = event.getX(0);
            float y = event.getY(0);

            // E.g. bounds left 100 and top 200 with a tap at (15, 30) record the point (115, 230).
            // Target lookup below still uses the unshifted view-local point.
            data.addPoint(bounds.left + (int) x, bounds.top + (int) y, SystemClock.elapsedRealtime());

            GestureInfo info = GestureFactory.findTarget(view, (int) x, (int) y, false);
            Runtime.instance.queue.put(new ActivityEvent(Runtime.activityRequest, EventType.CLICK, data, info));

        } catch (Exception ex) {
            SdkLogger.logException("PopupMenuTouchListener", ex);
        }

        // Returning false lets the view handle the touch as usual.
        return false;
    }
}
