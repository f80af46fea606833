// Stand-in for the Facebook SDK's activity-result router (com.facebook.android:facebook-core).
package com.facebook;

import android.content.Intent;
import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Holds the login callback; with no Facebook app or web login here, every attempt ends cancelled. */
    final class Impl implements CallbackManager {
        public FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (callback == null) return false;
            callback.onCancel();
            return true;
        }
    }
}
