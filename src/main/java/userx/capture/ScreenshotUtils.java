/*
 * Captures a downscaled screenshot of an activity's windows into a shared bitmap that is reused
 * from one capture to the next, masking sensitive areas along the way. captureBitmapSafely wraps
 * captureActivity, which makes sure drawWindowsToBitmap runs on the main thread (posting to it and
 * blocking when called from another thread) and passes the bitmap back through a one-element
 * array. drawWindowsToBitmap either pixel-copies a Flutter surface or, for each window, draws the
 * content through PixelCopy or View.draw. It then covers tracked views, secure windows and the
 * soft keyboard, and can stamp a timestamp bar. Static fields keep the reused bitmaps, the
 * keyboard threshold and the text-watcher state between captures.
 */
package userx.capture;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.flow.IdGenerator;
import pro.userx.server.model.response.VideoQuality;

public class ScreenshotUtils {
    /**
     * Minimum hidden screen height, in pixels, that counts as an open keyboard; 0 means it has not
     * been computed yet, and it is computed once from screen density.
     */
    public static final AtomicInteger keyboardThreshold = new AtomicInteger(0);
    /**
     * Output bitmap that is reused across captures. Every successful capture returns this same
     * object, so its pixels change when the next capture draws into it.
     */
    public static Bitmap mainBitmap = null;
    /**
     * Scratch target for window PixelCopy that is reused across captures; it is erased after each
     * copy.
     */
    public static Bitmap pixelCopyBitmap = null;
    public static final KeyboardTextWatcher textWatcher = new KeyboardTextWatcher();
    /**
     * True while the shared watcher is attached to the activity's EditTexts; it is set when the
     * keyboard appears and cleared when it disappears.
     */
    public static final AtomicBoolean textWatcherInjected = new AtomicBoolean(false);
    /**
     * Keyboard state from the most recent non-Flutter capture.
     */
    public static final AtomicBoolean keyboardVisible = new AtomicBoolean(false);

    /**
     * Any Throwable, including interruption while waiting on the main thread, is logged and turned
     * into a null result.
     */
    public static Bitmap captureBitmapSafely(List<RateAction> windows, Activity activity, boolean enableKeyboard, boolean shouldDrawTimeline, VideoQuality videoQuality, boolean forceDrawWithoutPixelCopy, boolean enableWindowFlagSecureDetection) {
        try {
            return captureActivity(windows, activity, enableKeyboard, shouldDrawTimeline, videoQuality, forceDrawWithoutPixelCopy, enableWindowFlagSecureDetection);
        } catch (Throwable th) {
            SdkLogger.logError("ScreenshotUtils", "Unable to take screenshot to bitmap of activity " + th.getMessage());
            return null;
        }
    }

    public static Bitmap captureActivity(final List<RateAction> views, final Activity act, final boolean enableKeyboard, final boolean shouldDrawTimeline, final VideoQuality vq, final boolean forceDrawWithoutPixelCopy, final boolean enableWindowFlagSecureDetection) throws InterruptedException {
        Activity activity = act;
        // With no activity given, the top activity from SessionHolder is used; if that is also
        // null, nothing is captured.
        if (activity == null && (activity = SessionHolder.getTopActivity()) == null) {
            return null;
        }
        final Activity a = activity;
        // A one-element array lets the posted Runnable hand the bitmap back to this thread.
        final Bitmap[] result = {null};
        // On the main thread the drawing runs inline. forceDrawWithoutPixelCopy also runs it
        // inline on the calling thread, whatever that thread is.
        if (Looper.myLooper() == Looper.getMainLooper() || forceDrawWithoutPixelCopy) {
            try {
                drawWindowsToBitmap(views, a, result, vq, enableKeyboard, shouldDrawTimeline, enableWindowFlagSecureDetection);
            } catch (Throwable th) {
            }
        } else {
            // A WebView, if one is found, is rendered on the main thread first. This thread waits
            // with no timeout until WebViewCapture.latch is counted down, and the latch is
            // replaced on every capture.
            WebView webView = WebViewCapture.findWebView(a);
            if (webView != null) {
                try {
                    // render the webview on the main thread and wait for it
                    WebViewCapture.latch = new CountDownLatch(1);
                    new Handler(UserXTracker.getApplication().getMainLooper()).post(new WebViewDrawTask(webView));
                    WebViewCapture.latch.await();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }

            // The Runnable counts down even when drawing throws, so a drawing error cannot leave
            // this thread waiting. It still blocks until the main looper runs the task.
            final CountDownLatch countDownLatch2 = new CountDownLatch(1);
            final Activity activityLocal = activity;
            new Handler(UserXTracker.getApplication().getMainLooper()).post(new Runnable() {
                public void run() {
                    try {
                        drawWindowsToBitmap(views, activityLocal, result, vq, enableKeyboard, shouldDrawTimeline, enableWindowFlagSecureDetection);
                    } catch (Throwable th) {
                    }

                    countDownLatch2.countDown();
                }
            });
            countDownLatch2.await();
        }
        return result[0];
    }

    /**
     * Fills one tracked view's rectangle with the fill paint so its content is hidden in the
     * capture. Views that are not shown, that are detached, or that belong to a different window
     * than rateAction.view are skipped, so each view is masked only over its own window. The
     * bounds come from getLocationInWindow, matching the per-window canvas translation set up in
     * drawWindowsToBitmap.
     */
    public static void drawViewBounds(RateAction rateAction, View view, Canvas canvas) {
        if (!view.isShown()) return;
        if (!view.isAttachedToWindow()) return;
        View windowView = rateAction.view;
        if (view.getWindowId() != null && windowView.getWindowId() != null && !view.getWindowId().equals(windowView.getWindowId())) {
            return;
        }

        Rect visibleRect = rateAction.visibleRect;
        int[] posOld = new int[2];
        view.getLocationInWindow(posOld); // position relative to window
        Rect bounds1 = new Rect(posOld[0], posOld[1], posOld[0] + view.getWidth(), posOld[1] + view.getHeight());

        Rect outRect2 = new Rect();
        windowView.getWindowVisibleDisplayFrame(outRect2);

        int diff = Math.max(visibleRect.top - outRect2.top, visibleRect.bottom - outRect2.bottom);
        if (diff > 100) {
            int xxx = bounds1.bottom - bounds1.top;
            bounds1.top = posOld[1];
            bounds1.bottom = posOld[1] + xxx;
        }

        canvas.drawRect(bounds1, PaintCache.getFillPaint());
    }

    public static void drawWindowsToBitmap(
            List<RateAction> list,
            Activity activity,
            Bitmap[] bitmapRef,
            VideoQuality videoQuality,
            boolean enableKeyboard,
            boolean shouldDrawTimeline,
            boolean enableWindowFlagSecureDetection
    ) {
        if (activity == null) {
            return;
        }

        List<RateAction> sortedViews;
        // With a null or empty list, the windows are read from the activity instead.
        if (list == null || list.isEmpty()) {
            sortedViews = GestureFactory.getWindowViews(activity);
        } else {
            sortedViews = list;
        }

        // The capture area spans the largest right and bottom edges among all windows'
        // visibleRect.
        int maxRight = Integer.MIN_VALUE;
        int maxBottom = Integer.MIN_VALUE;
        for (RateAction view : sortedViews) {
            Rect visibleRect = view.visibleRect;
            if (visibleRect.right > maxRight) {
                maxRight = visibleRect.right;
            }
            if (visibleRect.bottom > maxBottom) {
                maxBottom = visibleRect.bottom;
            }
        }

        // Scale is the smaller of a 250-pixel-wide target factor and the quality value. For
        // example, maxRight 1080 with quality 2.0 gives min(4.32, 2.0) = 2.0, so the bitmap is 540
        // wide; with quality 10 it gives 4.32, so the width is 250.
        float scale = Math.min(maxRight * 1.0f / 250.0f, videoQuality.getValue());
        int screenshotWidth = (int) (maxRight / scale);
        int screenshotHeight = (int) (maxBottom / scale);

        // The bitmap is reconfigured in place when its size changes; if that throws, a new one
        // replaces it.
        if (mainBitmap == null) {
            mainBitmap = Bitmap.createBitmap(screenshotWidth, screenshotHeight, Bitmap.Config.ARGB_8888);
        } else {
            if (mainBitmap.getWidth() != screenshotWidth || mainBitmap.getHeight() != screenshotHeight) {
                try {
                    mainBitmap.reconfigure(screenshotWidth, screenshotHeight, mainBitmap.getConfig());
                } catch (Exception e) {
                    mainBitmap = Bitmap.createBitmap(screenshotWidth, screenshotHeight, Bitmap.Config.ARGB_8888);
                    SdkLogger.logErrorWithThrowable("ScreenshotUtils", "bitmapCachedMain.reconfigure error! Create new bitmap.", e);
                }
            }
        }

        Bitmap bitmap = mainBitmap;
        bitmapRef[0] = bitmap;

        boolean copiedFromFlutter = false;
        // Flutter path: when the Flutter surface class loads and such a view exists, the surface
        // is copied straight into the output bitmap. Window drawing, masking, the keyboard cover
        // and the timeline are then all skipped.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Class<?> flutterSurfaceViewClass = Reflect.loadClass("io.flutter.embedding.android.FlutterSurfaceView");
                if (flutterSurfaceViewClass != null) {
                    View root = SessionHolder.findRootView(activity);
                    View flutterSurfaceView = GestureFactory.findViewOfType(root, flutterSurfaceViewClass);
                    if (flutterSurfaceView != null) {
                        // The generation id is recorded before the copy so that a change in it
                        // shows the pixels were written.
                        int generation = bitmap.getGenerationId();

                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        SurfaceView surfaceView = (SurfaceView) flutterSurfaceViewClass.cast(flutterSurfaceView);
                        PixelCopy.request(surfaceView, bitmap, new LatchPixelCopyListener(countDownLatch), new Handler());
                        copiedFromFlutter = true;

                        // PixelCopy.request call may not complete immediately after returning.
                        // We verify the completion by generation id and wait up to 50 ms before failing.
                        if (bitmap.getGenerationId() <= generation) {
                            countDownLatch.await(50, TimeUnit.MILLISECONDS);
                            copiedFromFlutter = !(bitmap.getGenerationId() == generation);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here falls through to normal window drawing.
                copiedFromFlutter = false;
            }
        }

        if (!copiedFromFlutter) {
            Canvas canvas;

            // keyboardInfo stays this default instance unless the hidden height exceeds the
            // threshold.
            KeyboardInfo keyboardInfo = new KeyboardInfo();
            if (enableKeyboard) {
                if (keyboardThreshold.get() == 0) {
                    // Threshold scales with density: at 480 dpi it is 480 / 160 * 100 = 300
                    // pixels.
                    keyboardThreshold.set(Math.round(activity.getResources().getDisplayMetrics().densityDpi / 160.0f * 100.0f));
                }
                View focusView = SessionHolder.findRootView(activity);
                if (focusView != null) {
                    Rect r = new Rect();
                    focusView.getWindowVisibleDisplayFrame(r);
                    View rootView = focusView.getRootView();
                    int screenHeight = rootView.getHeight();
                    // Keyboard height is the root height minus the visible frame. For example,
                    // 2400 - 1500 = 900, and 900 > 300 marks the keyboard as visible.
                    int keyboardHeight = screenHeight - r.height();
                    if (keyboardHeight > keyboardThreshold.get()) {
                        keyboardInfo = new KeyboardInfo(true, keyboardHeight, screenHeight, rootView.getWidth());
                    }
                }
            }
            try {
                // manage keyboard injecting
                if (keyboardInfo.visible && !textWatcherInjected.get()) {
                    textWatcherInjected.set(true);

                    View root = SessionHolder.findRootView(activity);
                    if (root != null) {
                        ArrayList<View> editTextViews = new ArrayList<>();
                        List<String> l = GestureFactory.ignoredClassNames;
                        // Either the root itself is an EditText, or one EditText is searched for
                        // under each direct child of the root through findViewOfType.
                        if (EditText.class.isInstance(root)) {
                            editTextViews.add(root);
                        } else if (root instanceof ViewGroup) {
                            ViewGroup root2 = (ViewGroup) root;
                            final int count = root2.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View child = GestureFactory.findViewOfType(root2.getChildAt(i), EditText.class);
                                if (child != null) {
                                    editTextViews.add(child);
                                }
                            }
                        }

                        for (View view : editTextViews) {
                            final EditText editText = (EditText) view;
                            // Removing the watcher before adding it keeps it from being registered
                            // twice on the same field.
                            editText.removeTextChangedListener(textWatcher);
                            editText.addTextChangedListener(textWatcher);
                        }
                    }
                    SdkLogger.logStatus("ScreenshotUtils", "Text watcher injected");
                } else if (!keyboardInfo.visible && textWatcherInjected.get()) {
                    // When the keyboard closes, the flag is cleared and the watcher is removed
                    // using the same search.
                    textWatcherInjected.set(false);
                    View root = SessionHolder.findRootView(activity);
                    if (EditText.class.isInstance(root)) {
                        ((EditText) root).removeTextChangedListener(textWatcher);
                    } else if (root instanceof ViewGroup) {
                        ViewGroup root2 = (ViewGroup) root;
                        for (int i = 0; i < root2.getChildCount(); i++) {
                            View child = GestureFactory.findViewOfType(root2.getChildAt(i), EditText.class);
                            if (child != null) {
                                ((EditText) child).removeTextChangedListener(textWatcher);
                            }
                        }
                    }
                    SdkLogger.logStatus("ScreenshotUtils", "Release text watcher");
                }
            } catch (Exception e) {
                // A failure while attaching or removing the watcher is logged, and the capture
                // continues.
                SdkLogger.logErrorWithThrowable("ScreenshotUtils", "error in getKeyboardInfo!", e);
            }
            keyboardVisible.set(keyboardInfo.visible);

            boolean firstView = true;
            for (RateAction rateAction : sortedViews) {
                boolean skipDrawing = false;

                // Windows whose Window has FLAG_SECURE are masked instead of drawn. The Window is
                // read by reflection from the field mWindow, or from this$0 when mWindow is
                // absent.
                if (enableWindowFlagSecureDetection) {
                    Object window = Reflect.getFieldValue("mWindow", rateAction.view);
                    if (window == null) {
                        window = Reflect.getFieldValue("this$0", rateAction.view);
                    }
                    if (window instanceof Window && (((Window) window).getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == WindowManager.LayoutParams.FLAG_SECURE) {
                        skipDrawing = true;
                    }
                }

                // Only the first window in sortedViews is treated as actionable for the WebView
                // drawing.
                boolean isActionableView = firstView;
                firstView = false;

                try {
                    // A dimming window darkens everything drawn before it. For example, dimAmount
                    // 0.6 gives a black fill with alpha 153 over the whole bitmap.
                    if ((rateAction.layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                        canvas = new Canvas(bitmap);
                        float dimAmount = rateAction.layoutParams.dimAmount;
                        canvas.drawARGB((int) (255 * dimAmount), 0, 0, 0);
                    }

                    int[] posOld = new int[2];

                    View view = rateAction.view;
                    view.getLocationInWindow(posOld); // position relative to window

                    // Android view-space coordinates => canvas space coordinates
                    canvas = new Canvas(bitmap);
                    // The canvas is moved to the window's scaled position and then scaled down, so
                    // view coordinates land in bitmap pixels. For example, with scale 2,
                    // visibleRect.top 100 and a y position of 0, the canvas is translated down 50.
                    canvas.translate(rateAction.visibleRect.left / scale, (rateAction.visibleRect.top + posOld[1]) / scale);
                    canvas.scale(1.0f / scale, 1.0f / scale);

                    // A secure window gets only a filled rectangle over its area, and the rest of
                    // this window's drawing is skipped.
                    if (skipDrawing) {
                        canvas.drawRect(posOld[0] + rateAction.view.getWidth(), posOld[1] + rateAction.view.getHeight(), posOld[0], posOld[1], PaintCache.getFillPaint());
                        continue;
                    }

                    // Software drawing is used when the settings ask for it, or below API 26,
                    // where window PixelCopy is not available.
                    boolean drawViewFallback = UserXTracker.instance.settings.useSoftwareDraw;
                    if (!drawViewFallback && Build.VERSION.SDK_INT < 26) {
                        drawViewFallback = true;
                    }

                    // The background is drawn first so the content drawn next sits on top of it.
                    Drawable bg = view.getBackground();
                    if (bg != null) {
                        bg.draw(canvas);
                    }

                    if (!drawViewFallback) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            Window window = (Window) Reflect.getFieldValue("mWindow", view);
                            if (window != null) {
                                boolean copyFailed;
                                try {
                                    int measuredWidth = view.getMeasuredWidth();
                                    int measuredHeight = view.getMeasuredHeight();
                                    // Before measurement, the window's visibleRect right and
                                    // bottom edges stand in for the copy size.
                                    if (measuredWidth == 0 || measuredHeight == 0) {
                                        measuredWidth = rateAction.visibleRect.right;
                                        measuredHeight = rateAction.visibleRect.bottom;
                                    }

                                    if (pixelCopyBitmap == null) {
                                        pixelCopyBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888, true);
                                    } else if (pixelCopyBitmap.getWidth() != measuredWidth || pixelCopyBitmap.getHeight() != measuredHeight) {
                                        try {
                                            // The scratch bitmap is resized in place when
                                            // possible, with a new bitmap as fallback.
                                            pixelCopyBitmap.reconfigure(measuredWidth, measuredHeight, mainBitmap.getConfig());
                                        } catch (Exception e) {
                                            pixelCopyBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                                            SdkLogger.logErrorWithThrowable("ScreenshotUtils", "bitmapCachedPixelCopy.reconfigure error! Create new bitmap.", e);
                                        }
                                    }

                                    int generation = pixelCopyBitmap.getGenerationId();

                                    CountDownLatch countDownLatch = new CountDownLatch(1);
                                    // The window is copied into the scratch bitmap. The generation
                                    // id shows whether the copy finished, with up to 50 ms of
                                    // waiting on the listener's latch.
                                    PixelCopy.request(window, pixelCopyBitmap, new WindowPixelCopyListener(countDownLatch), new Handler());

                                    // PixelCopy.request call may not complete immediately after returning.
                                    // We verify the completion by generation id and wait up to 50 ms before failing.
                                    if (pixelCopyBitmap.getGenerationId() > generation) {
                                        copyFailed = false;
                                    } else {
                                        countDownLatch.await(50, TimeUnit.MILLISECONDS);
                                        copyFailed = pixelCopyBitmap.getGenerationId() == generation;
                                    }

                                    if (!copyFailed) {
                                        canvas.drawBitmap(pixelCopyBitmap, 0.0f, 0.0f, null);
                                    }
                                    // The scratch bitmap is cleared to transparent after each use,
                                    // whether or not the copy succeeded.
                                    pixelCopyBitmap.eraseColor(0);

                                } catch (Exception e2) {
                                    copyFailed = true;
                                }
                                // A copy that failed or threw, or a missing Window, falls back to
                                // View.draw.
                                if (copyFailed) {
                                    drawViewFallback = true;
                                }
                            } else {
                                drawViewFallback = true;
                            }
                        }
                    }

                    if (drawViewFallback) {
                        view.draw(canvas);
                    }

                    // WebKit draw
                    WebViewCapture.drawWebView(activity, isActionableView, posOld, canvas);

                    // cover tracked views
                    for (WeakReference<View> viewRef : UserXTracker.viewRefs) {
                        View _view = viewRef.get();
                        if (_view != null) {
                            drawViewBounds(rateAction, _view, canvas);
                        }
                    }

                    if (drawViewFallback) {
                        // The map overlay is added only when the window was drawn in software.
                        MapSnapshotHelper.drawMapOverlay(view, canvas);
                    }

                    Gson2 mapsGson = MapSnapshotHelper.gson;
                    try {
                        // A map-snapshot error is logged separately, so it does not abort the rest
                        // of this window.
                        MapSnapshotHelper.drawYandexSnapshot(activity, canvas);
                    } catch (Exception e3) {
                        SdkLogger.logErrorWithThrowable("MapsService", "drawYandexMap error!", e3);
                    }
                } catch (Throwable th3) {
                    // A failure in one window is logged, and the loop goes on to the next window.
                    SdkLogger.logErrorWithThrowable("ScreenshotUtils", "DrawRootsToBitmapError!", th3);
                }
            }

            if (keyboardInfo.visible) {
                // The keyboard cover uses unscaled screen coordinates, shrunk by the same scale as
                // the windows but not translated.
                canvas = new Canvas(bitmap);
                canvas.scale(1.0f / scale, 1.0f / scale);
                drawKeyboardScreenshotToBitmap(canvas, keyboardInfo.width, keyboardInfo.keyboardHeight, keyboardInfo.height);
            }

            if (shouldDrawTimeline) {
                // Timeline: a translucent gray bar 50 pixels high across the display width, with
                // the time from IdGenerator.now() drawn in white at 40 px.
                canvas = new Canvas(bitmap);
                canvas.scale(1.0f / scale, 1.0f / scale);
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.GRAY);
                paint.setAlpha(150);
                canvas.drawRect(0.0f, 0.0f, Resources.getSystem().getDisplayMetrics().widthPixels, 50.0f, paint);
                Paint textPaint = new Paint();
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(40.0f);
                canvas.drawText(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date(IdGenerator.now())), Resources.getSystem().getDisplayMetrics().widthPixels / 2 - 250, 40.0f, textPaint);
            }
        }
    }

    /**
     * Covers the keyboard area with a black rectangle reaching from the keyboard's top edge to the
     * bottom of the screen, and writes the label "Keyboard" on it. Both paints are created once
     * and cached in PaintCache.
     */
    private static void drawKeyboardScreenshotToBitmap(Canvas canvas, int width, int KeyboardHeight, int height) {
        // For example, height 2400 and keyboard height 900 put the cover's top at 1500.
        float top = height - KeyboardHeight;
        float right = width;
        float bottom = height;
        if (PaintCache.textPaint == null) {
            PaintCache.textPaint = new Paint();
            PaintCache.textPaint.setStyle(Paint.Style.FILL);
            PaintCache.textPaint.setColor(Color.BLACK);
        }

        canvas.drawRect(0.0f, top, right, bottom, PaintCache.textPaint);

        // The label sits 100 pixels left of the horizontal center, using integer division, and one
        // sixth of the height above the bottom. For example, width 1080 and height 2400 give x =
        // 440 and y = 2000.
        float x = (width / 2) - 100;
        float y = height - (height / 6);
        if (PaintCache.shadowPaint == null) {
            PaintCache.shadowPaint = new Paint();
            PaintCache.shadowPaint.setStyle(Paint.Style.FILL);
            PaintCache.shadowPaint.setColor(Color.WHITE);
            PaintCache.shadowPaint.setTextSize(50.0f);
        }

        canvas.drawText("Keyboard", x, y, PaintCache.shadowPaint);
    }
}
