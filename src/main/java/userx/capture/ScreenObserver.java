/*
 * Tracks which screen the app shows and records each change for the current activity session.
 * OnFrame runs per frame: it gathers the activity's windows and lets detectPopup recognize menus
 * and dialogs. Otherwise it falls back to reflection over an open DrawerLayout, the navigation
 * destination, a pager's current page or a visible fragment. All of these share the static
 * currentScreen, and overlays keep the screen beneath them as parent so it can be restored when
 * they close. Reported changes go through reportScreen, which stores a ScreenNameRequest under the
 * activity's unique id.
 */
package userx.capture;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import pro.userx.RecordingState;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.DeviceScreenType;
import pro.userx.server.model.request.ScreenNameRequest;

public class ScreenObserver {

    public static final Gson2 gson = new Gson2();

    /**
     * Screen last recorded, null until the first one is found; overlay screens carry the screen
     * beneath them in parent.
     */
    public static ScreenInfo currentScreen;
    public static final Set<String> ignoredClasses = Collections.synchronizedSet(new HashSet<>());
    /**
     * Wall-clock time a popup menu was first seen; null means none has been seen since the last
     * frame with a single window.
     */
    public static AtomicLong lastMenuTime = null;
    public static String lastIgnoredClass = null;
    /**
     * Gates popup and dialog detection, and whether isOverlayShowing can return true.
     */
    public static final AtomicBoolean observing = new AtomicBoolean(false);
    /**
     * Gates the drawer and fragment reflection checks in OnFrame.
     */
    public static final AtomicBoolean fallbackEnabled = new AtomicBoolean(true);
    public static String lastLabel = null;

    /**
     * Appends this activity's windows to the caller's capturedWindows and runs detectPopup over
     * that whole list. wasOverlay and prevInfo are read before detectPopup because detectPopup
     * silently puts the parent back into currentScreen once the extra window is gone. The check
     * below then reports that return.
     */
    public static void OnFrame(Activity activity, List<WindowSnapshot> capturedWindows) {
        if(!RecordingState.isRecordingAllowed()) return;

        List<WindowSnapshot> windows = GestureFactory.getWindows(activity);
        capturedWindows.addAll(windows);

        boolean wasOverlay = isOverlayShowing();
        ScreenInfo prevInfo = currentScreen == null ? null : currentScreen.parent;

        if(observing.get()) try{
            detectPopup(capturedWindows);
        }catch (Exception ignore){
        }

        boolean isOverlay = isOverlayShowing();
        // An overlay just closed: the underlying screen is recorded again with a fresh tick
        // instead of being re-detected.
        if (wasOverlay && !isOverlay && prevInfo != null) {
            reportScreen(currentScreen = new ScreenInfo(prevInfo.key, prevInfo.title, prevInfo.className, prevInfo.type, SystemClock.elapsedRealtime()));
            return;
        }

        // While a menu or dialog stays open, nothing beneath it is re-detected.
        if(isOverlay) return;

        boolean overlayDetected = false;

        if (fallbackEnabled.get()) {
            if (!windows.isEmpty()) {
                Class<?> drawerLayout = Reflect.loadClass("androidx.drawerlayout.widget.DrawerLayout");
                // Only the first window's view tree is searched for a DrawerLayout;
                // hasVisibleDrawer is called by reflection and gives null if the call fails.
                View drawerView = drawerLayout == null ? null : GestureFactory.findView(windows.get(0).view, drawerLayout);

                Boolean drawerOpen = drawerView == null ? null : (Boolean) Reflect.invokeMethod(drawerView, "hasVisibleDrawer");

                if (drawerOpen != null && drawerOpen) {
                    String className = drawerLayout.getName();
                    // Joining class name and view id keeps separate drawers apart, e.g. id 5 gives
                    // the DrawerLayout class name followed by _5.
                    String key = className + "_" + drawerView.getId();

                    // For the first screen there is nothing to compare, so sameScreen keeps its
                    // default.
                    if (currentScreen == null) {
                        reportScreen(currentScreen = new ScreenInfo(key, null, className, DeviceScreenType.DRAWER_LAYOUT, SystemClock.elapsedRealtime()));
                    } else if (!currentScreen.key.equals(key)) {
                        ScreenInfo nextScreen = new ScreenInfo(key, null, className, DeviceScreenType.DRAWER_LAYOUT, SystemClock.elapsedRealtime());
                        nextScreen.sameScreen = isSameScreen(currentScreen, nextScreen);
                        reportScreen(currentScreen = nextScreen);
                    }

                    overlayDetected = true;
                }
            }
        }
        // An open drawer, even one already recorded, stops the fragment checks for this frame.
        if(overlayDetected) return;

        if (fallbackEnabled.get()) {
            Object mFragmentManager = TransitionTracker.fragmentManager;
            if (mFragmentManager != null) {
                Object f = Reflect.invokeMethod(mFragmentManager, "getFragments");
                if (f instanceof List) {
                    List fragments = (List) f;
                    if (!fragments.isEmpty()) {
                        // Only the last fragment in the manager's list is examined for navigation
                        // or paging.
                        Object fragment = fragments.get(fragments.size() - 1);
                        // A navigation host exposes its current destination, whose class name, id
                        // and label name the screen.
                        Object mNavController = Reflect.getFieldValue("mNavController", fragment);
                        if (mNavController != null) {
                            Object mCurrentDestination = Reflect.invokeMethod(mNavController, "getCurrentDestination");
                            if (mCurrentDestination != null) {
                                Object mClassName = Reflect.getFieldValue("mClassName", mCurrentDestination);
                                if (mClassName != null) {
                                    String className = (String) mClassName;
                                    if (!isIgnored(className)) {
                                        Object id = Reflect.getFieldValue("mId", mCurrentDestination);
                                        Object label = Reflect.getFieldValue("mLabel", mCurrentDestination);

                                        // The id follows with no separator, so class com.app.Home
                                        // with id 7 gives NavHostFragment_com.app.Home7; a null id
                                        // adds nothing.
                                        String key = "NavHostFragment_" + className + (id == null ? "" : (Integer) id);
                                        String labelValue = label == null ? null : (String) label;

                                        ScreenInfo screen = new ScreenInfo(key, labelValue, className, DeviceScreenType.FRAGMENT, SystemClock.elapsedRealtime());
                                        // setScreen drops a key equal to the current one, so a
                                        // steady destination is reported once.
                                        setScreen(screen);
                                        return;
                                    }
                                }
                            }
                        }

                        // With a paging container, only its current item is taken
                        Object visibleFragment = null;
                        boolean pagerFound = false;
                        // A container holding mCurItem is treated as a pager. If no item's
                        // position equals mCurItem, visibleFragment stays null and nothing is
                        // recorded.
                        Object mContainer = Reflect.getFieldValue("mContainer", fragment);
                        Object mCurItem = mContainer == null ? null : Reflect.getFieldValue("mCurItem", mContainer);
                        if (mCurItem != null) {
                            pagerFound = true;
                            int idx = (int) mCurItem;
                            Object mItems = Reflect.getFieldValue("mItems", mContainer);
                            if (mItems != null && mItems instanceof List) {
                                for (Object mItem : (List) mItems) {
                                    Object position = Reflect.getFieldValue("position", mItem);
                                    if (position != null && idx == (int) position) {
                                        Object obj = Reflect.getFieldValue("object", mItem);
                                        if (obj != null) visibleFragment = obj;
                                        break;
                                    }
                                }
                            }
                        } else {
                            visibleFragment = fragment;
                        }

                        // Without a pager the last fragment is the default, but the first fragment
                        // in list order whose isVisible() returns true replaces it.
                        if (!pagerFound) {
                            if (fragments.size() > 0) {
                                for (Object f1 : fragments) {
                                    Object v = Reflect.invokeMethod(f1, "isVisible");
                                    if (v != null && (boolean) v) {
                                        visibleFragment = f1;
                                        break;
                                    }
                                }
                            }
                        }

                        if (visibleFragment != null) {
                            if (!isIgnored(visibleFragment.getClass().getName())) {
                                // The key is the fragment's toString() while className is its
                                // class name.
                                setScreen(new ScreenInfo(visibleFragment.toString(), null, visibleFragment.getClass().getName(), DeviceScreenType.FRAGMENT, SystemClock.elapsedRealtime()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With no current screen the name is null, which never equals a key, so the first screen is
     * always taken.
     */
    public static void setScreen(ScreenInfo screenInfo) {
        String currentScreenName = currentScreen != null ? currentScreen.key : null;
        if (screenInfo.key.equals(currentScreenName)) return;
        screenInfo.sameScreen = isSameScreen(currentScreen, screenInfo);
        currentScreen = screenInfo;
        reportScreen(currentScreen);
    }

    /**
     * Within 500 ms, two screens count as the same unless just one is an overlay. E.g. an activity
     * at tick 1000 and a menu at 1300 are 300 ms apart with one overlay, so they differ. Farther
     * apart, the class names decide.
     */
    public static boolean isSameScreen(ScreenInfo prev, ScreenInfo next) {
        if (prev == null) return false;

        long durationInMs = Math.abs(next.tick - prev.tick);

        if (durationInMs <= 500) return isOverlay(prev) == isOverlay(next);

        return NameGenerator.areEqual(prev.className, next.className);
    }

    /**
     * Callers set currentScreen before calling, so without an ActivityRequest the state still
     * changes but nothing is stored.
     */
    public static void reportScreen(ScreenInfo screenInfo) {
        SdkLogger.logStatus("DeviceScreenObserverService", "screen changed: " + gson.toJson(screenInfo));

        ActivityRequest currentActivity = Runtime.activityRequest;
        if (currentActivity == null) {
            SdkLogger.logStatus("DeviceScreenObserverService", "ActivityRequest is null!");
            return;
        }
        
        ScreenNameRequest screenNameRequest = new ScreenNameRequest(currentActivity.getUniqueId(),
                screenInfo.className, screenInfo.title, screenInfo.tick, screenInfo.type, screenInfo.custom, screenInfo.sameScreen);
        // Each activity has its own store key, screen_name plus its unique id, and the activity is
        // saved after every append.
        LocalDataStore.appendData("screen_name" + currentActivity.getUniqueId(), screenNameRequest);
        LocalDataStore.saveActivity(currentActivity);
    }

    // Detects popup menus and dialogs shown in extra windows
    public static void detectPopup(List<WindowSnapshot> windows) {

        int numWindows = windows.size();

        String label = null;
        DeviceScreenType screenType = null;
        AtomicInteger numAnchors = null;

        // Popups and dialogs are looked for only when more than one window is present.
        if (numWindows > 1) {
            for (WindowSnapshot snapshot : windows) {
                Rect r = snapshot.visibleRect;

                // Windows whose visible area starts at the left or top edge are skipped, so only
                // inset windows are examined.
                if (r.left > 0 && r.top > 0) {

                    View view = snapshot.view;
                    boolean isPopupMenu = GestureFactory.isPopupMenu(view);

                    if (isPopupMenu) {
                        long time = System.currentTimeMillis();
                        
                        boolean legal = true;
                        // The first sighting only stamps the time; a later frame reports once more
                        // than 100 ms have passed since it. E.g. seen at 1000, skipped at 1050,
                        // reported at 1120. The stamp stays until a single-window frame clears it.
                        if(lastMenuTime == null) {
                            legal = false;
                            lastMenuTime = new AtomicLong(time);
                        } else {
                            long interval = time - lastMenuTime.get();
                            if (interval <= 100) legal = false;
                        }
                        
                        if(legal) {
                            screenType = DeviceScreenType.MENU;
                            label = "PopupMenu";

                            numAnchors = new AtomicInteger(0);
                            GestureFactory.countViews(view, numAnchors);
                        }
                        // The first popup menu window ends the search either way
                        break;
                        
                    } else {
                        // Another window counts as a dialog when the decor view of its mWindow
                        // holds a TextView; the first one found gives the label.
                        Object mWindow = Reflect.getFieldValue("mWindow", view);
                        if (mWindow != null) {
                            View rootView = ((Window) mWindow).getDecorView();
                            if (rootView != null) {
                                TextView textView = (TextView) GestureFactory.findView(rootView, TextView.class);
                                if(textView != null) {
                                    screenType = DeviceScreenType.MODAL;
                                    label = textView.getText().toString();

                                    numAnchors = new AtomicInteger(0);
                                    GestureFactory.countViews(rootView, numAnchors);

                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // label and numAnchors are set together, so only a found popup or dialog with at least
            // one counted view gets through.
            if(numAnchors == null || numAnchors.get() != 0) {
                if(label != null) {
                    // E.g. a dialog with 12 counted views gets key AlertDialog_12, and a menu with
                    // 4 gets Popup_4.
                    String key = screenType == DeviceScreenType.MODAL ? "AlertDialog" : "Popup";
                    key += "_" + numAnchors.get();

                    ScreenInfo nextScreen;
                    if(currentScreen == null) {
                        nextScreen = new ScreenInfo(key, label, key, screenType, SystemClock.elapsedRealtime());
                    } else {
                        // The same overlay is still open, so nothing new is recorded.
                        if(currentScreen.key.equals(key))
                            return;

                        // Stacked overlays take over the current one's parent, so closing them
                        // returns to the screen beneath the first.
                        ScreenInfo parent = currentScreen.parent != null ? currentScreen.parent : currentScreen;

                        nextScreen = new ScreenInfo(key, label, key, screenType, parent, SystemClock.elapsedRealtime());
                        nextScreen.sameScreen = isSameScreen(currentScreen, nextScreen);
                    }

                    currentScreen = nextScreen;
                    reportScreen(currentScreen);
                }
            }

        } else {
            // With one window the menu stamp resets and a screen with a parent falls back to that
            // parent, typed ACTIVITY if it had none. This is not reported here; OnFrame reports it
            // when an overlay was showing.
            lastMenuTime = null;
            ScreenInfo parent = currentScreen == null ? null : currentScreen.parent;
            if (parent != null) {
                currentScreen = new ScreenInfo(parent.key, parent.title, parent.className, parent.type == null ? DeviceScreenType.ACTIVITY : parent.type, SystemClock.elapsedRealtime());
            }
        }
    }

    // Reports a screen named by the host app
    public static void setCustomScreen(String screen) {
        if(!RecordingState.isRecordingAllowed()) return;

        // Empty or null names share the key UserXCustomScreen-0, and others use the name's hash
        // code.
        String key = "UserXCustomScreen-" + (TextUtils.isEmpty(screen) ? 0 : screen.hashCode());
        ScreenInfo nextScreen;
        if (currentScreen == null) {
            nextScreen = new ScreenInfo(key, screen, key, DeviceScreenType.ACTIVITY, SystemClock.elapsedRealtime());
        } else {
            // The custom screen takes over the current screen's type and parent. Unlike setScreen,
            // the same name is reported again on every call.
            nextScreen = new ScreenInfo(key, screen, key, currentScreen.type, currentScreen.parent, SystemClock.elapsedRealtime());
        }
        nextScreen.custom = true;
        nextScreen.sameScreen = isSameScreen(currentScreen, nextScreen);
        currentScreen = nextScreen;
        reportScreen(currentScreen);
    }

    /**
     * Drawers count as overlays here, for isSameScreen, but not in isOverlayShowing.
     */
    public static boolean isOverlay(ScreenInfo screenInfo) {
        return DeviceScreenType.DRAWER_LAYOUT == screenInfo.type
                || DeviceScreenType.MENU == screenInfo.type
                || DeviceScreenType.MODAL == screenInfo.type;
    }

    public static boolean isOverlayShowing() {
        // Only menus and dialogs count, and only while observing is on.
        return observing.get() && currentScreen != null && (DeviceScreenType.MODAL == currentScreen.type || DeviceScreenType.MENU == currentScreen.type);
    }

    public static boolean isIgnored(String className) {
        boolean b = ignoredClasses.contains(className);
        // An ignored class is logged only when it differs from the last one logged, so a screen
        // matched every frame logs once per run of matches.
        if (b && !NameGenerator.areEqual(lastIgnoredClass, className)) {
            lastIgnoredClass = className;
            SdkLogger.logStatus("DeviceScreenObserverService", "Ignore screen with class: " + className);
        }
        return b;
    }
}
