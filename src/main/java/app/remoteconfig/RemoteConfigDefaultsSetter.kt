/*
 * Ignores its Boolean input, logs, and returns a Single for setDefaultsAsync with the
 * remote_config_defaults XML resource, converted from the Firebase task by toSingle.
 */
package app.remoteconfig

import app.attrs2.toSingle
import io.reactivex.Single
import logging.Logger.log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import saldo.invoice.app.R
import io.reactivex.functions.Function

class RemoteConfigDefaultsSetter(private val remoteConfig: FirebaseRemoteConfig) :
    Function<Boolean, Single<Boolean>> {
    override fun apply(success: Boolean): Single<Boolean> {
        log("RC. Settings set")
        return remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).toSingle()
    }
}
