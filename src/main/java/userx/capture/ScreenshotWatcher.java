package userx.capture;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;

public class ScreenshotWatcher {
    public interface Callback {
    }

    public final ContentResolver resolver;
    public final ContentObserver observer;

    /**
     * The observer's callbacks run on its own thread, not on the main thread.
     */
    public ScreenshotWatcher(ContentResolver contentResolver, Callback callback) {
        // Watch changes on a background thread.
        final HandlerThread thread = new HandlerThread("ScreenshotWatch");
        // The thread must be started before getLooper, which waits for the looper to exist.
        thread.start();
        this.resolver = contentResolver;
        observer = new ScreenshotObserver(new Handler(thread.getLooper()), resolver, callback);
    }
}
