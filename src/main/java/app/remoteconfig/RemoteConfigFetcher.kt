/*
 * Ignores its Boolean input, logs, and returns fetchAndActivate as a Single, which is true only
 * when this call activated newly fetched values.
 */
package app.remoteconfig

import app.attrs2.toSingle
import io.reactivex.Single
import logging.Logger.log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.functions.Function

class RemoteConfigFetcher(private val remoteConfig: FirebaseRemoteConfig) :
    Function<Boolean, Single<Boolean>> {
    override fun apply(success: Boolean): Single<Boolean> {
        log("RC. Defaults set")
        return remoteConfig.fetchAndActivate().toSingle()
    }
}
