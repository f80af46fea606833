// Stand-in for the OkHttp wrapper of Firebase Performance Monitoring (com.google.firebase:firebase-perf):
// it runs the call and measures nothing.
package com.google.firebase.perf.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {}

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
