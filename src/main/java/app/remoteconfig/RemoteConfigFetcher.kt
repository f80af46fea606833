package app.remoteconfig

import app.attrs2.taskToSingle
import app.logging.log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.functions.Function

class RemoteConfigFetcher(private val remoteConfig: FirebaseRemoteConfig) :
    Function<Boolean, Any?> {
    override fun apply(success: Boolean): Any? {
        log("RC. Defaults set")
        // Fetches and activates. The emitted flag tells whether new values were activated.
        return remoteConfig.fetchAndActivate().taskToSingle()
    }
}
