/*
 * Keeps the recording session of the host application. One UserXTracker, created by
 * InstanceHolder, holds the settings, event queues and an ActivityCallbacks; static fields hold
 * the current ActivityRequest, the tracked view references and the third-party ids. On resume,
 * ActivityCallbacks hooks window and popup touch handling, starts a tick timer, screenshot
 * observation and frame-metric listening, applies held client events, and may start a new
 * ActivityRequest after a long pause. On pause it undoes those hooks and saves the activity.
 * Client events go through addClientParams, which saves them against the current session or holds
 * them in HeldEventQueue until a later resume applies them.
 */
package userx.capture;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.FrameMetrics;
import android.view.View;
import android.view.Window;

import androidx.work.OneTimeWorkRequest;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import handler.WorkScheduler;
import pro.userx.ActivityEvent;
import pro.userx.EventType;
import pro.userx.RecordingState;
import pro.userx.SdkEnvironment;
import pro.userx.server.DownloadService;
import pro.userx.server.ServerClient;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.ClientParamsRequest;
import pro.userx.server.model.request.DeviceScreenType;
import pro.userx.server.model.request.ThirdPartyId;

public class UserXTracker extends RecordingState implements RecorderApi {
    /**
     * Set by InstanceHolder's static initializer; ActivityCallbacks and stopScreenRecording read
     * it rather than the enclosing instance.
     */
    public static UserXTracker instance;
    /**
     * The current session; null until reinitActivityInfo runs, and hasActivityInfo only tests it
     * for null. Client params are saved and applied against its unique id.
     */
    public static ActivityRequest activityRequest;
    public static String advertisingId;
    /**
     * Preferred source for getApplication; when it is unset or its referent has been collected,
     * the application is looked up by reflection instead.
     */
    public static WeakReference<Application> applicationRef;
    public RecordingConfig settings;
    /**
     * Copied into each new ActivityRequest by reinitActivityInfo, and cleared by
     * stopScreenRecording.
     */
    public static final AtomicBoolean recordingActive = new AtomicBoolean(false);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Weak references, so tracked views can still be garbage-collected; removeViewRef also prunes
     * entries whose view is gone.
     */
    public static Vector<WeakReference<View>> viewRefs = new Vector<>();
    public static int clientType = 0;
    public static HashMap<ThirdPartyId, String> thirdPartyIds;
    /**
     * The frame-metrics listener does nothing while this is null; setMetricsThreshold writes to it
     * directly.
     */
    public ScreenCaptureTask metricsState;
    public final ActivityCallbacks lifecycleCallbacks;
    /**
     * Both queues are bounded at 1000 entries; installCallbacks adds a REDRAW to pendingEvents
     * only while more than 100 slots remain.
     */
    public final ArrayBlockingQueue queue = new ArrayBlockingQueue(1000);
    public final ArrayBlockingQueue pendingEvents = new ArrayBlockingQueue(1000);
    /**
     * Set by stopScreenRecording; when it is true, the next resume after a long pause forces a
     * stop and holds a manual-stop event.
     */
    public AtomicBoolean manualRecording;

    static {
        // Runs when the class is first loaded; any failure is printed and swallowed, so
        // thirdPartyIds stays null if configuration could not be read.
        try {
            SdkConfig.init(getApplication());
            SdkEnvironment.init(getApplication());
            thirdPartyIds = SdkConfig.getThirdPartyIds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserXTracker() {
        // RecordingConfig is shared process-wide: the first tracker creates it and later ones
        // reuse it, so settings aliases that same object.
        if (RecordingConfig.instance == null) {
            RecordingConfig.instance = new RecordingConfig();
        }
        settings = RecordingConfig.instance;
        manualRecording = new AtomicBoolean(false);
        // ActivityCallbacks binds its Handler to the main looper of currentApplication(), so
        // constructing it needs a live application.
        lifecycleCallbacks = new ActivityCallbacks();
    }

    /**
     * Lifecycle callbacks for the current activity. Resume installs screenshot observation, the
     * tick timer, frame metrics and deferred window hooks; pause removes them and saves the
     * activity. One instance's fields serve all activities, so screenshotWatcher is the one built
     * by the most recent onActivityCreated.
     */
    public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public Window.OnFrameMetricsAvailableListener frameListener;
        public final Handler handler;
        /**
         * Elapsed-realtime millis of the last pause. It starts at 0, so on the first resume the
         * gap is the whole time since boot and normally exceeds the 3000 ms session threshold.
         */
        public long lastPausedAt;
        public boolean resumed;
        public ScreenshotWatcher screenshotWatcher;

        public ActivityCallbacks() {
            this.lastPausedAt = 0L;
            this.handler = new Handler(UserXTracker.currentApplication().getMainLooper());
            // FrameMetrics and its listener exist only from API 24. On older devices frameListener
            // stays null, and the add and remove steps on resume and pause are skipped.
            if (Build.VERSION.SDK_INT >= 24) {
                this.frameListener = new Window.OnFrameMetricsAvailableListener() {
                    @Override
                    public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int i) {
                        UserXTracker userXTracker = UserXTracker.this;
                        // Acts only when sendImmediately is on and a capture task exists.
                        if (!userXTracker.settings.sendImmediately || userXTracker.metricsState == null) {
                            return;
                        }
                        // Metric index 2 of this frame, in nanoseconds as FrameMetrics reports
                        // durations; it is stored as the latest frame delay.
                        long metric = frameMetrics.getMetric(2);
                        UserXTracker.this.metricsState.lastFrameDelay.set(metric);
                        // A value under 100000 ns (0.1 ms) resets nextCaptureTime to 0; for
                        // example, 80000 resets it, while 250000 leaves it as is.
                        if (metric < 100000) {
                            UserXTracker.this.metricsState.nextCaptureTime.set(0L);
                        }
                    }
                };
            }
        }

        // Hooks popup menus and window callbacks of the current activity, then asks for a redraw
        public static void installCallbacks(ActivityCallbacks activityCallbacks) {
            // Fails fast on null before anything is hooked; every later step is inside a catch, so
            // errors are logged rather than thrown to the handler that posts this.
            Objects.requireNonNull(activityCallbacks);
            try {
                Activity currentActivity = SessionHolder.currentActivity();
                if (currentActivity != null) {
                    // Each returned window is either a popup menu, which gets touch listeners, or
                    // a candidate for a wrapped window callback.
                    List<WindowSnapshot> windowSnapshots = GestureFactory.snapshotWindows(currentActivity);
                    for (WindowSnapshot windowSnapshot : windowSnapshots) {
                        View view = windowSnapshot.view;
                        if (GestureFactory.isPopupMenu(view)) {
                            SdkLogger.logStatus("ApplogActivityLifecycleCallbacks", "PopupMenuTouchListener installed");
                            PopupTouchListener.attachListeners(view, windowSnapshot.visibleRect);
                        } else {
                            // The Window is read from a private mWindow field, with this$0 (the
                            // enclosing instance of an inner class) as fallback; if neither is a
                            // Window, the view is skipped.
                            Object obj = Reflect.getFieldValue("mWindow", view);
                            if (obj == null) {
                                obj = Reflect.getFieldValue("this$0", view);
                            }
                            if (obj instanceof Window) {
                                Window window = (Window) obj;
                                Window.Callback callback = window.getCallback();
                                Object obj2 = Reflect.getFieldValue("mAppName", window);
                                // Wraps a window only once, because an existing
                                // GestureWindowCallback is left alone. It also wraps only windows
                                // whose mAppName is unknown or ends with this activity's class
                                // name, so windows tagged for another activity keep their
                                // callback.
                                if (!(callback instanceof GestureWindowCallback) && (obj2 == null || obj2.toString().endsWith(currentActivity.getClass().getName()))) {
                                    // The wrapper keeps the previous callback, and
                                    // onActivityPaused restores it from originalCallback.
                                    window.setCallback(new GestureWindowCallback(callback));
                                    SdkLogger.logStatus("ApplogActivityLifecycleCallbacks", "WindowCallback installed");
                                }
                            }
                        }
                    }
                    try {
                        // Leaves headroom in the 1000-slot queue: once 900 or more events are
                        // pending, the REDRAW is skipped rather than queued.
                        if (UserXTracker.instance.pendingEvents.remainingCapacity() > 100) {
                            UserXTracker.instance.pendingEvents.put(new ActivityEvent(UserXTracker.activityRequest, EventType.REDRAW, SystemClock.elapsedRealtime()));
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            } catch (Throwable th2) {
                SdkLogger.logException("ApplogActivityLifecycleCallbacks", th2);
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(Activity activity, Bundle bundle) {
            SdkLogger.logError("ApplogActivityLifecycleCallbacks", "onActivityCreated " + activity.getClass());
            try {
                // Replaces any earlier watcher; registration happens on resume and removal on
                // pause. If construction fails, the field keeps its old value, possibly null, and
                // the catches on resume and pause absorb that.
                this.screenshotWatcher = new ScreenshotWatcher(activity.getContentResolver(), new ScreenshotListener());
            } catch (Exception e) {
                SdkLogger.logError("ApplogActivityLifecycleCallbacks", "Unable to instantiate screenshot watcher! " + e.getMessage());
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(Activity activity) {
            SdkLogger.logError("ApplogActivityLifecycleCallbacks", "onActivityDestroyed " + activity.getClass());
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(Activity activity) {
            SdkLogger.logError("ApplogActivityLifecycleCallbacks", "onActivityPaused " + activity.getClass());
            // Fragment tracking is reset on every pause and set again from the next resumed
            // activity.
            TransitionTracker.clearFragmentData();
            SessionHolder.latestInfo = new ActivityInfo(System.currentTimeMillis(), null, null, activity.toString());
            ActivityInfo currentInfo = SessionHolder.currentInfo;
            if (currentInfo != null) {
                Activity activity2 = currentInfo.activity;
                // Compared by identity, so a currentInfo owned by a different activity is left in
                // place.
                if (activity2 != null && activity == activity2) {
                    SessionHolder.currentInfo = null;
                    SdkLogger.logStatus("ActivityService", "activityHolder cleared");
                }
            }
            try {
                ScreenshotWatcher screenshotWatcher = this.screenshotWatcher;
                // Matches the registration in onActivityResumed; the Throwable catch also covers a
                // watcher that was never created.
                screenshotWatcher.resolver.unregisterContentObserver(screenshotWatcher.observer);
            } catch (Throwable th) {
                SdkLogger.logError("ApplogActivityLifecycleCallbacks", "Unable to unregister screenshot watcher! " + th.getMessage());
            }
            // The next resume measures its gap from this value against the 3000 ms session
            // threshold.
            this.lastPausedAt = SystemClock.elapsedRealtime();
            Activity currentActivity = SessionHolder.currentActivity();
            if (currentActivity != null && currentActivity.getWindow() != null) {
                try {
                    // Undoes installCallbacks: each window wrapped in GestureWindowCallback gets
                    // its original callback back, and the static proxy is cleared.
                    Iterator<WindowSnapshot> it = GestureFactory.snapshotWindows(currentActivity).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        View view = it.next().view;
                        Object obj = Reflect.getFieldValue("mWindow", view);
                        if (obj == null) {
                            obj = Reflect.getFieldValue("this$0", view);
                        }
                        if (obj instanceof Window) {
                            Window window = (Window) obj;
                            Window.Callback callback = window.getCallback();
                            if (callback instanceof GestureWindowCallback) {
                                window.setCallback(((GestureWindowCallback) callback).originalCallback);
                                GestureWindowCallback.proxy = null;
                            }
                        }
                    }
                } catch (Throwable th2) {
                    SdkLogger.logException("ApplogActivityLifecycleCallbacks", th2);
                }
            }
            // Stops the tick timer started on resume; both the task and its Timer are cancelled.
            ActivityTimer instance = ActivityTimer.getInstance();
            TimerTask task = instance.task;
            if (task != null) {
                task.cancel();
            }
            Timer timer = instance.timer;
            if (timer != null) {
                timer.cancel();
            }
            // Saves the session state at each pause while recording is allowed.
            if (RecordingState.isRecordingAllowed()) {
                LocalDataStore.saveActivity(UserXTracker.activityRequest);
            }
            if (this.frameListener != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Must be the same listener instance that onActivityResumed added.
                        activity.getWindow().removeOnFrameMetricsAvailableListener(this.frameListener);
                        SdkLogger.logStatus("ApplogActivityLifecycleCallbacks", "onFrameMetricsAvailableListener removed");
                    }
                } catch (Exception e2) {
                    SdkLogger.logErrorWithThrowable("ApplogActivityLifecycleCallbacks", "unable to removeOnFrameMetricsAvailableListener!", e2);
                }
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityResumed(Activity activity) {
            // ServerClient is unpaused before any other resume work.
            ServerClient.setPaused(false);

            SdkLogger.logError("ApplogActivityLifecycleCallbacks", "onActivityResumed " + activity.getClass());
            try {
                ScreenshotWatcher screenshotWatcher = this.screenshotWatcher;
                screenshotWatcher.resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotWatcher.observer);
            } catch (Throwable th) {
                SdkLogger.logError("ApplogActivityLifecycleCallbacks", "Unable to register screenshot watcher! " + th.getMessage());
            }
            TransitionTracker.clearFragmentData();
            // The support fragment manager is found by reflection, so an activity without
            // getSupportFragmentManager leaves fragment tracking cleared.
            Object invokeMethod = Reflect.invokeMethod(activity, "getSupportFragmentManager");
            if (invokeMethod != null) {
                TransitionTracker.fragmentManager = invokeMethod;
            } else {
                TransitionTracker.clearFragmentData();
            }
            this.resumed = true;
            if (RecordingState.isRecordingAllowed()) {
                // A long pause starts a new activity session
                if (SystemClock.elapsedRealtime() - this.lastPausedAt > 3000) {
                    // Example: a pause at 10000 ms and a resume at 14000 ms give a gap of 4000 >
                    // 3000, so a fresh ActivityRequest replaces the old one; a 2000 ms gap keeps
                    // the old one.
                    UserXTracker.reinitActivityInfo();
                    Objects.requireNonNull(UserXTracker.this);
                    UserXTracker userXTracker = UserXTracker.instance;
                    AtomicBoolean atomicBoolean = userXTracker.manualRecording;
                    // A pending manual stop is applied to the new session: recording stops without
                    // sending an event, and the stop event is held for the held-event pass below,
                    // tagged with the new unique id.
                    if (atomicBoolean != null && atomicBoolean.get()) {
                        SdkLogger.logStatus("UserX", "force manual stop");
                        userXTracker.stopScreenRecording(false);
                        HeldEventQueue.hold(new ClientParamsRequest(NameGenerator.generate(UserXTracker.getApplication()), UserXTracker.clientType, UserXTracker.activityRequest.getUniqueId(), "USERX_MANUAL_VIDEO_RECORD_STOP"));
                    }
                }
                List<ClientParamsRequest> heldEvents = HeldEventQueue.held;
                ActivityRequest activityRequest = UserXTracker.activityRequest;
                if (activityRequest != null) {
                    try {
                        boolean z = false;
                        // A held event applies only if its tick is within 5000 ms of the session
                        // start tick, or if it is persistent. For example, with start tick 20000
                        // and event tick 23000, the difference is 3000, so the event is retimed to
                        // 20600.
                        for (ClientParamsRequest clientParamsRequest : HeldEventQueue.held) {
                            if ((Math.abs(activityRequest.getStartTimes().getTick() - clientParamsRequest.tick) < 5000) || clientParamsRequest.persistent) {
                                long j = 600;
                                // Manual recording start and stop markers get offset 0 so they sit
                                // exactly at the session start; other events land 600 ms after it.
                                if (NameGenerator.matches("USERX_MANUAL_VIDEO_RECORD_STOP", clientParamsRequest.getFirstArg()) || NameGenerator.matches("USERX_MANUAL_VIDEO_RECORD_START", clientParamsRequest.getFirstArg())) {
                                    j = 0;
                                }
                                clientParamsRequest.setTick(activityRequest.getStartTimes().getTick() + j);
                                clientParamsRequest.setActivityId(activityRequest.getUniqueId());
                                LocalDataStore.saveClientParams(activityRequest.getUniqueId(), clientParamsRequest);
                                SdkLogger.logStatus("UserEventsService", "applied holded event (firstArg: " + clientParamsRequest.getFirstArg() + ")");
                                z = true;
                            }
                        }
                        // The activity is saved once, and only if at least one held event was
                        // attached.
                        if (z) {
                            LocalDataStore.saveActivity(activityRequest);
                        }
                        // Unless an exception comes first, the whole queue is cleared, so events
                        // outside the 5000 ms window are dropped here.
                        HeldEventQueue.held.clear();
                    } catch (Exception e) {
                        SdkLogger.logErrorWithThrowable("UserEventsService", "Unable to applyHoldedEventsToActivity!", e);
                    }
                }
                // Window hooks are installed 700 ms later through deferredApply, which retries
                // until a current activity exists.
                this.handler.postDelayed(this.deferredApply, 700L);

                Gson2 screenGson = ScreenObserver.gson;
                // Recording permission is checked again here, and activities that ScreenObserver
                // ignores are not reported as screens.
                if (RecordingState.isRecordingAllowed() && !ScreenObserver.isIgnored(activity.getClass().getName())) {
                    // The screen is identified by the activity's string form, its title if any,
                    // and its class name, and is timestamped with elapsed realtime.
                    ScreenInfo screenInfo = new ScreenInfo(activity.toString(),
                            activity.getTitle() == null ? null : activity.getTitle().toString(),
                            activity.getClass().getName(), DeviceScreenType.ACTIVITY, SystemClock.elapsedRealtime());
                    ScreenObserver.currentScreen = screenInfo;
                    ScreenObserver.observeScreen(screenInfo);
                }
            }

            // Restarts the tick timer: any previous task and Timer are cancelled, then a new
            // TickTask runs first after 700 ms and every 300 ms after that.
            ActivityTimer instance = ActivityTimer.getInstance();
            ActivityTimer.Listener listener = new ActivityTimer.Listener() {};
            TimerTask tickTask = instance.task;
            if (tickTask != null) {
                tickTask.cancel();
            }
            Timer timer = instance.timer;
            if (timer != null) {
                timer.cancel();
            }
            instance.task = new TickTask(instance, listener);
            Timer timer2 = new Timer();
            instance.timer = timer2;
            timer2.schedule(instance.task, 700L, 300L);
            // Configs are refreshed at most once a minute
            if (System.currentTimeMillis() - SdkConfig.storage.preferences.getLong("LAST_CONFIG_TIMESTAMP", 0L) > 60000) {
                Objects.requireNonNull(UserXTracker.this);
                SdkLogger.logStatus("DownloadService", "Initiated configs download");
                try {
                    // Each refresh step has its own catch, so a failure in one does not stop the
                    // others.
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadService.class).build();
                    WorkScheduler workScheduler = WorkScheduler.getInstance(activity);
                    Objects.requireNonNull(workScheduler);
                    workScheduler.enqueue(Collections.singletonList(workRequest));
                } catch (Exception e) {
                    SdkLogger.logException("UserX", e);
                }
                try {
                    new ServerClient.Builder(activity).setForced(true).build().send();
                } catch (Exception e2) {
                    SdkLogger.logException("UserX", e2);
                }
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new ConfigDownloadTask(false));
            }
            if (this.frameListener != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Delivered on a Handler for the calling thread's looper; the listener is
                        // removed again in onActivityPaused.
                        activity.getWindow().addOnFrameMetricsAvailableListener(this.frameListener, new Handler());
                        SdkLogger.logStatus("ApplogActivityLifecycleCallbacks", "onFrameMetricsAvailableListener installed");
                    }
                } catch (Exception e2) {
                    SdkLogger.logErrorWithThrowable("ApplogActivityLifecycleCallbacks", "unable to addOnFrameMetricsAvailableListener!", e2);
                }
            }
            // A label that registerScreen parked before a valid session existed is registered now,
            // once, and then cleared.
            if (ScreenObserver.lastLabel != null) {
                SdkLogger.logStatus("DeviceScreenObserverService", "Registering holded screen: " + ScreenObserver.lastLabel);
                ScreenObserver.setCustomScreen(ScreenObserver.lastLabel);
                ScreenObserver.lastLabel = null;
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(Activity activity) {
            SdkLogger.logError("ApplogActivityLifecycleCallbacks", "onActivityStarted " + activity.getClass());
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(Activity activity) {
            SdkLogger.logError("ApplogActivityLifecycleCallbacks", "onActivityStopped " + activity.getClass());
        }

        // Retries until an activity is available, then installs the callbacks
        public final Runnable deferredApply = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // There is no retry limit: the runnable reposts itself every 700 ms while
                // SessionHolder has no current activity.
                if (SessionHolder.currentActivity() == null) {
                    ActivityCallbacks activityCallbacks = ActivityCallbacks.this;
                    activityCallbacks.handler.postDelayed(activityCallbacks.deferredApply, 700L);
                } else {
                    ActivityCallbacks.installCallbacks(ActivityCallbacks.this);
                }
            }
        };
    }

    /**
     * Holds the singleton. The static block runs when InstanceHolder is first used, creating the
     * tracker and installing CrashHandler as the default uncaught-exception handler.
     */
    public static class InstanceHolder {
        public static final RecorderApi instance;

        static {
            UserXTracker.instance = new UserXTracker();
            Thread.UncaughtExceptionHandler previousHandler = SdkGlobals.defaultUncaughtExceptionHandler;
            // The handler that was the default before is stored in SdkGlobals, so it stays
            // reachable after CrashHandler replaces it.
            SdkGlobals.defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
            instance = UserXTracker.instance;
        }
    }

    /**
     * Reflectively calls ActivityThread.currentApplication(); any failure yields null.
     */
    public static Application currentApplication() {
        Application application = null;
        try {
            application = (Application) Reflect.loadClass("android.app.ActivityThread").getMethod("currentApplication").invoke((Object) null, (Object[]) null);
        } catch (Exception unused) {
        }
        return application;
    }

    public static Application getApplication() {
        WeakReference<Application> weakReference = applicationRef;
        return (weakReference == null || weakReference.get() == null) ? currentApplication() : applicationRef.get();
    }

    /**
     * Play services ads classes are reached by reflection; any failure, including an absent class,
     * is logged, and advertisingId keeps its previous value.
     */
    public static void initAdvertisingId() {
        try {
            Method declaredMethod = Reflect.loadClass("com.google.android.gms.ads.identifier.AdvertisingIdClient").getDeclaredMethod("getAdvertisingIdInfo", Context.class);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, getApplication());
            advertisingId = String.valueOf(Reflect.loadClass("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info").getDeclaredMethod("getId").invoke(invoke));
        } catch (Exception e) {
            SdkLogger.logException("initGoogleAid", e);
        }
    }

    // Stores the params now or holds them until an activity can take them
    public static void addClientParams(ClientParamsRequest request, boolean persistent) {
        // Decision order: with no ActivityRequest, the event is held. A persistent event with
        // recording allowed but no current activity is held and marked persistent. With a current
        // activity, or one alive within the last 100 ms, the event is saved now. Otherwise it is
        // held without the persistent mark.
        Activity activity = SessionHolder.currentActivity();
        if (hasActivityInfo()) {
            boolean recordingAllowed = RecordingState.isRecordingAllowed();
            // Persistent events skip the 5000 ms age check when the resume handler applies held
            // events.
            if (recordingAllowed && activity == null && persistent) {
                SdkLogger.logStatus("UserX", "addClientParams: persistent (firstArg: " + request.getFirstArg() + ")");
                request.setPersistent(true);
                HeldEventQueue.hold(request);
                return;
            }
            if (RecordingState.isRecordingAllowed() && activity != null) {
                SdkLogger.logStatus("UserX", "addClientParams: hasActivity (firstArg: " + request.getFirstArg() + ")");
            } else if (RecordingState.isRecordingAllowed() && SystemClock.elapsedRealtime() - SessionHolder.lastAliveAt < 100L) {
                SdkLogger.logStatus("UserX", "addClientParams: isAlive (firstArg: " + request.getFirstArg() + ")");
            } else {
                SdkLogger.logStatus("UserX", "addClientParams: no chance to register now, hold event (firstArg: " + request.getFirstArg() + ")");
                HeldEventQueue.hold(request);
                return;
            }
            // The request is saved against the current session's unique id, and then the activity
            // itself is saved too.
            request.setActivityId(activityRequest.getUniqueId());
            LocalDataStore.saveClientParams(activityRequest.getUniqueId(), request);
            LocalDataStore.saveActivity(activityRequest);
            return;
        }
        SdkLogger.logStatus("UserX", "addClientParams: not valid activity info (firstArg: " + request.getFirstArg() + ")");
        HeldEventQueue.hold(request);
    }

    public void setGoogleMap(int containerId, Object googleMap, long interval) {
        if (!initialized.get()) {
            return;
        }
        // Values are stored and enabled is cleared before validation, so a rejected map disables
        // snapshots while its id, object and interval remain stored.
        MapSnapshotHelper.containerId = containerId;
        MapSnapshotHelper.cachedObject = googleMap;
        MapSnapshotHelper.snapshotIntervalMs = interval;
        MapSnapshotHelper.enabled = false;
        String message;
        if (containerId > -1 && googleMap != null) {
            // Exact class-name match, so a subclass is rejected.
            if (googleMap.getClass().getName().equals("com.google.android.gms.maps.GoogleMap")) {
                MapSnapshotHelper.enabled = true;
                return;
            }
            boolean debugEnabled = SdkLogger.DEBUG_ENABLED;
            message = "googleMap must be of type GoogleMap";
        } else {
            boolean debugEnabled = SdkLogger.DEBUG_ENABLED;
            message = "containerId is not valid or googleMap is null";
        }
        Log.e("UserX", message);
    }

    public void setMetricsThreshold(long j) {
        // metricsState must already be set; this writes the same nextCaptureTime that the frame
        // listener resets to 0.
        this.metricsState.nextCaptureTime.set(j);
    }

    public void addViewRef(View view) {
        if (!initialized.get()) {
            return;
        }
        // Removing first keeps at most one reference per view.
        removeViewRef(view);
        if (view != null) {
            viewRefs.add(new WeakReference<>(view));
        }
    }

    public static boolean isRecordingEnabled() {
        return instance.settings.compressImages;
    }

    @Override
    public void registerScreen(String str) {
        // Without initialization or a session, the title is parked in ScreenObserver.lastLabel for
        // the next resume to register; another call before then overwrites it.
        if (initialized.get() && hasActivityInfo()) {
            ScreenObserver.setCustomScreen(str);
            return;
        }
        SdkLogger.logStatus("UserX", "Screen registration holded, UserX not initialed or no valid activity. Title: " + str);
        ScreenObserver.lastLabel = str;
    }

    @Override
    public void addParams(String str, String str2, String str3) {
        // The add*Params methods and sendEvent build a ClientParamsRequest with no activity id and
        // send it through addClientParams as non-persistent; the id is filled in when the request
        // is saved or applied.
        addClientParams(new ClientParamsRequest(NameGenerator.generate(getApplication()), clientType, null, str, str2, str3), false);
    }

    @Override
    public void addMapParams(String str, HashMap<String, String> hashMap) {
        addClientParams(new ClientParamsRequest(NameGenerator.generate(getApplication()), clientType, null, str, hashMap), false);
    }

    @Override
    public void addEntryParams(String str, Map.Entry<String, String>... entryArr) {
        addClientParams(new ClientParamsRequest(NameGenerator.generate(getApplication()), clientType, null, str, entryArr), false);
    }

    @Override
    public void setGoogleMapView(Object obj, long j) {
        if (!initialized.get()) {
            return;
        }
        MapSnapshotHelper.snapshotIntervalMs = j;
        MapSnapshotHelper.enabled = false;
        Class<?> loadClass = Reflect.loadClass("com.google.android.gms.maps.MapView");
        // A null from Reflect.loadClass, when the class cannot be loaded, is treated the same as a
        // wrong type.
        if (loadClass != null && loadClass.isInstance(obj)) {
            // The map is taken from the view's private map field, and snapshots are enabled only
            // if that field is non-null.
            Object fieldValue = Reflect.getFieldValue("map", obj);
            MapSnapshotHelper.cachedObject = fieldValue;
            if (fieldValue != null) {
                MapSnapshotHelper.enabled = true;
                MapSnapshotHelper.mapViewRef = new WeakReference<>(obj);
            }
        } else {
            boolean debugEnabled = SdkLogger.DEBUG_ENABLED;
            Log.e("UserX", "googleMapView must be of type MapView");
        }
    }

    @Override
    public void sendEvent(String str) {
        addClientParams(new ClientParamsRequest(NameGenerator.generate(getApplication()), clientType, null, str), false);
    }

    @Override
    public void setYandexMapView(Object obj, long j, boolean z) {
        Gson2 gson2 = MapSnapshotHelper.cameraHelper;
        Class<?> mapViewClass = Reflect.loadClass("com.yandex.mapkit.mapview.MapView");
        // Stores the copy interval, camera-check flag and view only for an instance of the loaded
        // MapView class; MapSnapshotHelper.enabled is not changed here.
        if (mapViewClass != null && mapViewClass.isInstance(obj)) {
            MapSnapshotHelper.minCopyIntervalMs.set(j);
            MapSnapshotHelper.cameraCheckEnabled.set(z);
            MapSnapshotHelper.glView = obj;
            return;
        }
        boolean debugEnabled = SdkLogger.DEBUG_ENABLED;
        Log.e("UserX", "yandexMapView must be of type MapView");
    }

    @Override
    public void setGoogleMapFragment(Object obj, Object obj2, long j) {
        if (!initialized.get()) {
            return;
        }
        // The map object and interval are stored, and snapshots disabled, before the null and type
        // checks.
        MapSnapshotHelper.cachedObject = obj2;
        MapSnapshotHelper.snapshotIntervalMs = j;
        MapSnapshotHelper.enabled = false;
        if (obj == null || obj2 == null) {
            boolean debugEnabled = SdkLogger.DEBUG_ENABLED;
            Log.e("UserX", "supportMapFragment is null or googleMap is null");
            return;
        }
        Class<?> cls = obj2.getClass();
        Class<?> loadClass2 = Reflect.loadClass("com.google.android.gms.maps.SupportMapFragment");
        // Requires both the exact GoogleMap class name and a SupportMapFragment instance; the
        // fragment is kept only through a weak reference.
        if (cls.getName().equals("com.google.android.gms.maps.GoogleMap") && loadClass2 != null && loadClass2.isInstance(obj)) {
            MapSnapshotHelper.enabled = true;
            MapSnapshotHelper.mapFragmentRef = new WeakReference<>(obj);
            return;
        }
        boolean debugEnabled = SdkLogger.DEBUG_ENABLED;
        Log.e("UserX", "googleMap must be of type GoogleMap or supportMapFragment must be of type SupportMapFragment");
    }

    public static boolean hasActivityInfo() {
        return activityRequest != null;
    }

    public static void reinitActivityInfo() {
        // Starts a new session by replacing the previous ActivityRequest, and copies the
        // manual-recording flag from recordingActive.
        activityRequest = ActivityRequest.generate();
        SdkLogger.logStatus("UserX", "reInitActivityInfo, uid: " + activityRequest.getUniqueId());
        AtomicBoolean atomicBoolean = recordingActive;
        if (atomicBoolean != null) {
            activityRequest.setManualScreenRecording(atomicBoolean.get());
        }
    }

    // Drops the given view together with references whose view is gone
    public void removeViewRef(View view) {
        if (!initialized.get()) {
            return;
        }
        Iterator<WeakReference<View>> iterator = viewRefs.iterator();
        // Example: with references to A, a cleared one and B, removeViewRef(A) leaves only B; with
        // a null argument, only cleared references are removed.
        while (iterator.hasNext()) {
            View current = iterator.next().get();
            if (current != null && current != view) {
                continue;
            }
            iterator.remove();
        }
    }

    public void removeViews(View... viewArr) {
        if (!initialized.get()) {
            return;
        }
        for (View view : viewArr) {
            removeViewRef(view);
        }
    }

    public void stopScreenRecording(boolean z) {
        SdkLogger.logStatus("UserX", "stopScreenRecording requested");
        if (!initialized.get()) {
            return;
        }
        // The z flag decides whether a USERX_MANUAL_VIDEO_RECORD_STOP event is sent through
        // sendEvent.
        UserXTracker userXTracker = instance;
        if (userXTracker == null) {
            return;
        }
        // The stop is applied only when SdkConfig.getScreenshotsDirectory() returns true;
        // otherwise the request is only logged.
        if (SdkConfig.getScreenshotsDirectory()) {
            // The next resume after a long pause checks this flag to force a stop and hold a stop
            // event.
            manualRecording.set(true);
            recordingActive.set(false);
            SdkLogger.logStatus("UserX", "stopScreenRecording applied");
            if (z) {
                userXTracker.sendEvent("USERX_MANUAL_VIDEO_RECORD_STOP");
            }
            if (hasActivityInfo()) {
                activityRequest.setManualScreenRecording(true);
            }
        }
    }
}
