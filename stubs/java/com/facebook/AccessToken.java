// Stand-in for the Facebook SDK's access token (com.facebook.android:facebook-core).
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
