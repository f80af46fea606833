/*
 * Turns a navigation request into an event that observers of a live data stream receive.
 */
package app.main;

import android.os.Bundle;

import app.rx.events.SingleEventLiveData;

public final class NavigationHelper {

    public static void navigate(int action, Bundle args, int root, SingleEventLiveData<NavEvent> result) {
        // Action, args and root are packed into one NavigateEvent and posted to result.
        result.postValue(new NavEvent.NavigateEvent(action, args, root));
    }

}
