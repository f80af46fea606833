/*
 * Decides whether a fragment transition is still running so that capture can skip it. The top
 * fragment of the stored fragment manager is tracked by its toString name and the time it was
 * first seen, and its animation length is worked out once and cached in that record. A call
 * reports a transition while the time since that fragment appeared is below the cached length.
 * clearFragmentData resets both stored values.
 */
package userx.capture;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.List;

public class TransitionTracker {

    /**
     * Its fragments are read by reflection through getFragments; while it is null, no new fragment
     * is recorded.
     */
    public static Object fragmentManager;

    public static EventRecord lastFragment;
    /**
     * Fallback animation length in ms, used when no animation can be found.
     */
    public static long defaultTransitionMs = 150;

    public static boolean isTransitioning(Activity activity) {
        Object currentFragment = null;
        if (fragmentManager != null) {
            // The last list element is taken as the current fragment; a new record with the
            // current time is made only when its name differs from the stored one.
            Object fragments = Reflect.invokeMethod(fragmentManager, "getFragments");
            if (fragments instanceof List && !((List) fragments).isEmpty()) {
                List fragmentList = (List) fragments;
                currentFragment = fragmentList.get(fragmentList.size() - 1);
                String fragmentName = currentFragment.toString();
                boolean shouldUpdate = lastFragment == null || !lastFragment.name.equals(fragmentName);
                if (shouldUpdate) {
                    lastFragment = new EventRecord(fragmentName, System.currentTimeMillis());
                }
            }
        }
        if (lastFragment == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        long dt = now - lastFragment.timestamp;

        // lastSentTime holds the cached animation length, with -1 meaning not yet computed; once
        // it is set, later calls reuse it without reflection.
        long animDuration = lastFragment.lastSentTime;
        if (animDuration == -1) {
            try {
                // First choice is the running animation on the fragment's view plus 100 ms, so 300
                // becomes 400; any reflection failure falls through to the next source.
                View view = (View) Reflect.getFieldValue("mView", currentFragment);
                if (view != null && view.getAnimation() != null) {
                    animDuration = view.getAnimation().getDuration();
                } else {
                    animDuration = -1;
                }
            } catch (Exception ex) {
                animDuration = -1;
            }

            if (animDuration == -1) {
                // Second choice is the fragment's pending animation resource, loaded through the
                // activity, plus 100 ms.
                if (currentFragment != null) {
                    try {
                        Object animationInfo = Reflect.getFieldValue("mAnimationInfo", currentFragment);
                        if (animationInfo != null) {
                            Object nextAnim = Reflect.getFieldValue("mNextAnim", animationInfo);
                            if (nextAnim != null) {
                                animDuration = AnimationUtils.loadAnimation(activity, (Integer) nextAnim).getDuration();
                                animDuration += 100; // extra margin after the animation
                            }
                        }
                    } catch (Exception ex) {
                        //ignore
                    }
                }

            } else {
                animDuration += 100; // extra margin after the animation
            }
            // Last resort is the 150 ms default, with no margin added.
            if (animDuration == -1) {
                animDuration = defaultTransitionMs;
            }
            lastFragment.lastSentTime = animDuration;
        }
        return dt < animDuration;
    }

    public static void clearFragmentData() {
        lastFragment = null;
        fragmentManager = null;

        SdkLogger.logStatus("FragmentsService", "clear fragments data holder");
    }
}
