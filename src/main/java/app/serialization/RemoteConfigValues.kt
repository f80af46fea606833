package app.serialization

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The long value of [key], or [defaultValue] when Remote Config holds no such key (getLong alone
 * would answer the library's static default, 0).
 */
fun FirebaseRemoteConfig.getLongOrDefault(key: String, defaultValue: Long): Long {
    return if (all.containsKey(key)) {
        getLong(key)
    } else defaultValue
}
