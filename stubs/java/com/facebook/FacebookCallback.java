// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login). The release on Maven
// Central (16.x) declares onSuccess with a non-null result, which the app's callback does not fit.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
