// Stand-in for GoogleAccountCredential (com.google.api-client:google-api-client-android). The real one
// asks Google Play services on the device for an OAuth token of the signed-in Google account, which a
// host without Play services cannot give. This one signs each request with the selected account's name
// as its bearer token, which the Google Sheets stand-in (stubs/backend/server.py, /sheets/) takes as
// the owner; no Google server is asked.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;
import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private Account selectedAccount;

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setBackOff(BackOff backOff) {
        return this;
    }

    public GoogleAccountCredential setSelectedAccount(Account selectedAccount) {
        this.selectedAccount = selectedAccount;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(intercepted -> {
            if (selectedAccount == null) throw new IOException("no Google account selected");
            intercepted.getHeaders().setAuthorization("Bearer " + selectedAccount.name);
        });
    }
}
