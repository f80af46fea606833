/*
 * Holds one window's root view, its visible rectangle and its window layout parameters in final
 * fields, as collected into the capture loop's observed-window list.
 */
package userx.capture;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds a reference to an Android view window.
 */
public class WindowSnapshot {

    public final View view;
    public final Rect visibleRect;
    public final WindowManager.LayoutParams layoutParams;

    public WindowSnapshot(View view, Rect visibleRect, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.visibleRect = visibleRect;
        this.layoutParams = layoutParams;
    }

}
