// Stand-in for a value of Firebase Remote Config (com.google.firebase:firebase-config).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
