// Stand-in for the Google Drive Android API (com.google.android.gms:play-services-drive), which no
// reachable registry serves; the app only takes its file scope for Google Sign-In.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    private Drive() {}
}
