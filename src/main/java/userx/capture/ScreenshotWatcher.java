package userx.capture;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ScreenshotWatcher {
    public interface Callback {
    }

    public final ContentResolver resolver;
    public final ContentObserver observer;

    private static HandlerThread sharedThread;

    private static synchronized Looper sharedLooper() {
        if (sharedThread == null) {
            sharedThread = new HandlerThread("ScreenshotWatch");
            // The thread must be started before getLooper, which waits for the looper to exist.
            sharedThread.start();
        }
        return sharedThread.getLooper();
    }

    /**
     * The observer's callbacks run on a shared background thread, not on the main thread.
     */
    public ScreenshotWatcher(ContentResolver contentResolver, Callback callback) {
        // Watch changes on a background thread.
        this.resolver = contentResolver;
        observer = new ScreenshotObserver(new Handler(sharedLooper()), resolver, callback);
    }
}
