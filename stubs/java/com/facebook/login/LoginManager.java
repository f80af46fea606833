// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login). There is no Facebook here:
// a login attempt answers cancelled to the registered callback, and there is never a signed-in user.
package com.facebook.login;

import androidx.fragment.app.Fragment;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private CallbackManager.Impl callbackManager;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = (CallbackManager.Impl) callbackManager;
        this.callbackManager.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        if (callbackManager != null) callbackManager.onActivityResult(0, 0, null);
    }

    public void logOut() {}
}
