/*
 * Runs a background loop that renders the current activity's windows to a bitmap and stores it
 * with its activity request. Each pass observes the windows, checks whether recording is blocked,
 * and asks nextRequest for a queued or timed REDRAW event. It then checks free storage and waits
 * for one main-thread Choreographer frame to measure the gap since the last measured frame. A
 * capture happens only when that wait ends within 3 s, the gap is short enough and no fragment
 * transition is running. Timing values live in atomic fields because the main-thread frame
 * callback writes them.
 */
package userx.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import pro.userx.ActivityEvent;
import pro.userx.EventType;
import pro.userx.SdkConfig;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.SingleImageRequest;

public class ScreenCaptureTask implements Runnable {

    public final BlockingQueue<ActivityEvent> requestQueue;
    public AtomicLong lastCaptureTime = new AtomicLong(0);
    public final AtomicLong nextCaptureTime = new AtomicLong(0);
    public final AtomicLong lastFrameTime = new AtomicLong(0);

    public String lastImageName = "";
    public String lastSessionId = "";

    public long freeSpaceBytes = 0;
    public long freeSpaceCheckTime = 0;

    public final AtomicBoolean captureBlocked = new AtomicBoolean(false);

    public final AtomicLong lastFrameDelay = new AtomicLong(-1);

    public final List<WindowSnapshot> observedWindows = new ArrayList<>();


    public ScreenCaptureTask(BlockingQueue<ActivityEvent> queue) {
        this.requestQueue = queue;
    }


    /**
     * Returns the event to capture now, or null to skip this pass. Queued events come before the
     * timer and are returned before nextCaptureTime is checked; only the pause setting holds them
     * back. Otherwise a REDRAW event is made once more than 1000/fps ms have passed since the last
     * capture: 333 ms at 3 fps, 500 ms at 2 fps.
     */
    public final ActivityEvent nextRequest(long now) throws InterruptedException {

        if (UserXTracker.instance.settings.pauseRecording) {
            return null;
        }
        if (requestQueue.size() > 0) {
            return requestQueue.take();
        }

        if (now < nextCaptureTime.get()) {
            return null;
        }

        // A stored delay above 100000 defers capture by 50 ms and resets the delay, so the
        // deferral happens only once.
        if (lastFrameDelay.get() > 100000) {
            nextCaptureTime.set(SystemClock.elapsedRealtime() + 50);
            lastFrameDelay.set(-1);
            return null;
        }

        // Timed events wrap the current activity request; when none is set, no event is made.
        ActivityRequest request = UserXTracker.activityRequest;
        if (request == null) {
            return null;
        }

        // getCaptureFps never returns less than 1, so the division below cannot be by zero.
        long captureFps = getCaptureFps();

        if ((now - lastCaptureTime.get() > 1000 / (captureFps))) {
            return new ActivityEvent(request, EventType.REDRAW, SystemClock.elapsedRealtime());
        }

        return null;
    }

    /**
     * Loops until a throwable escapes the inner handlers. With no current activity it sleeps 50 ms
     * outside the inner try, so an interrupt there ends the loop. Interrupts and other failures
     * inside the inner try are logged and the loop goes on, skipping that pass's 40 ms sleep.
     */
    @Override
    public void run() {

        try {

            while (true) {
                Activity activity = SessionHolder.getCurrentActivity();
                if (activity != null) {
                    try {
                        // The list is cleared and refilled on each pass; a detection failure is
                        // logged and the pass continues with whatever was collected.
                        observedWindows.clear();
                        try {
                            ScreenObserver.detectScreen(activity, observedWindows);
                        } catch (Exception e) {
                            SdkLogger.logErrorWithThrowable("SaveImageTask", "Unable to observe screens!", e);
                        }

                        boolean blockRecording = false;
                        // While gesture tracking is on, recording is blocked if auto start is off,
                        // or if an overlay is found in the activity while the overlay tracker is
                        // not paused.
                        if (GestureWindowCallback.isTracking()) {
                            blockRecording = !UserXTracker.instance.settings.autoStart;
                            if (!OverlayTracker.paused.get() && OverlayTracker.findOverlay(activity) != null) {
                                blockRecording = true;
                            }
                        }

                        if (!blockRecording) {
                            long now = SystemClock.elapsedRealtime();
                            ActivityEvent event = nextRequest(now);
                            if (event != null) {
                                // A failed space lookup counts as too little space, so capture
                                // stays blocked and captureBlocked stays true until a later check
                                // succeeds.
                                boolean enoughFreeSpace = hasEnoughFreeSpace();
                                if (enoughFreeSpace) {
                                    captureBlocked.set(false);
                                    // The latch and the frame gap are shared with the main-thread
                                    // callback; the gap starts at Integer.MAX_VALUE, so a missing
                                    // measurement counts as slow.
                                    final CountDownLatch latch = new CountDownLatch(1);
                                    final AtomicInteger frameDurationMs = new AtomicInteger(Integer.MAX_VALUE);

                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                                                @Override
                                                public void doFrame(long frameTimeNanos) {
                                                    // Stores the gap between this frame time and the one
                                                    // seen by the previous callback. The very first
                                                    // callback only records its time and leaves the gap
                                                    // at its maximum, so that pass is skipped.
                                                    final long frameTimeMs = TimeUnit.MILLISECONDS.convert(frameTimeNanos, TimeUnit.NANOSECONDS);
                                                    if (lastFrameTime.get() == 0) {
                                                        lastFrameTime.set(frameTimeMs);
                                                    } else {
                                                        long diff = frameTimeMs - lastFrameTime.get();
                                                        lastFrameTime.set(frameTimeMs);
                                                        frameDurationMs.set((int) diff);
                                                    }

                                                    latch.countDown();
                                                }
                                            });
                                        }
                                    });

                                    // Waits at most 3000 ms; a timeout leaves collectedStats false
                                    // and the pass is logged as slow rendering.
                                    boolean collectedStats = latch.await(3000, TimeUnit.MILLISECONDS);

                                    // The limit is 1.5 capture intervals: at 2 fps 1.5 * 500 = 750
                                    // ms, at 3 fps 500 ms.
                                    boolean slowRender = frameDurationMs.get() > (long) (1.5 * (1000.0 / (double) getCaptureFps()));
                                    if (collectedStats && !slowRender) {
                                        boolean inTransition = TransitionTracker.isTransitioning(activity);
                                        if (!inTransition) {

                                            lastFrameDelay.set(-1);

                                            // The capture time moves forward only when a render is
                                            // attempted, so skipped passes try again on the next
                                            // loop.
                                            lastCaptureTime = new AtomicLong(now);

                                            RecordingConfig config = UserXTracker.instance.settings;
                                            Bitmap screenshot = ScreenRenderer.render(observedWindows, activity, config.screenshotsEnabled, config.disableCapture, config.quality, config.verbose, config.debugMode);

                                            if (screenshot != null) {
                                                LocalDataStore.ScreenshotInfo imageInfo = LocalDataStore.saveScreenshot(screenshot, true, lastImageName, lastSessionId);
                                                // Once saved, the bitmap's pixels are cleared to 0.
                                                screenshot.eraseColor(0);

                                                // The name and hash from this save are passed into
                                                // the next save. An image request is stored only for
                                                // a non-zero size, while the activity is saved
                                                // whenever a bitmap was rendered.
                                                if (imageInfo != null) {
                                                    lastImageName = imageInfo.name;
                                                    lastSessionId = imageInfo.hash;
                                                    if (imageInfo.size > 0) {
                                                        LocalDataStore.saveImageRequest(event.getRequest().getUniqueId(), new SingleImageRequest(NameGenerator.getScreenName(activity), UserXTracker.clientType, event.getRequest().getUniqueId(), imageInfo.name, now, imageInfo.size));
                                                    }
                                                }

                                                LocalDataStore.saveActivity(event.getRequest());
                                            }
                                        }

                                    } else {
                                        SdkLogger.logStatus("SaveImageTask", "Skip screen capture! Slow rendering, frame dur: " + frameDurationMs.get());
                                    }

                                } else {
                                    captureBlocked.set(true);
                                    SdkLogger.logStatus("SaveImageTask", "Not enough free space to record session!");
                                    SystemEventLogger.logEvent("SKIP_SCREEN_CAPTURE", "NOT_ENOUGH_SPACE");
                                }

                            }
                        }


                        Thread.sleep(40L);
                    } catch (Exception e1) {
                        SdkLogger.logException("SaveImageTask", e1);
                    } catch (Throwable throwable) {
                        SdkLogger.logException("SaveImageTask", throwable);
                    }
                } else {
                    Thread.sleep(50L);
                }
            }
        } catch (Throwable th2) {
            SdkLogger.logException("SaveImageTask", th2);
        }
    }

    /**
     * Caches the free space for 10 s, and a cached 0 forces a new lookup. A failed lookup stores
     * -1, which fails the test. Free space must exceed maxStorageBytes, which defaults to
     * 104857600 bytes.
     */
    public final boolean hasEnoughFreeSpace() {


        long dt = System.currentTimeMillis();
        if (freeSpaceBytes == 0 || dt - freeSpaceCheckTime > 10 * 1000) {//check storage every 10-sec
            long bytes = -1;
            try {
                bytes = LocalDataStore.getFreeStorageBytes(new File(SdkConfig.getStoragePath()));
            } catch (Exception e) {
            }
            freeSpaceBytes = bytes;
            freeSpaceCheckTime = dt;
        }

        return freeSpaceBytes > UserXTracker.instance.settings.maxStorageBytes;
    }

    /**
     * Uses the settings override when it is positive, otherwise the stored FPS preference, which
     * defaults to 3 and is replaced by 3 when zero or less. Below Android O the result is capped
     * at 2: override -1 and preference 0 give 3, which becomes 2 on API 25.
     */
    public final long getCaptureFps() {
        long fps = UserXTracker.instance.settings.fpsOverride;
        if (fps <= 0) {
            fps = PreferencesHolder.instance.preferences.getInt("FPS", 3);
            if (fps <= 0) {
                fps = 3;
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (fps > 2) {
                fps = 2;
            }
        }

        return fps;
    }
}
