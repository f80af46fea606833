/*
 * Sets a Remote Config settings builder's minimum fetch interval to 12 hours, which is 43,200
 * seconds, so fetches made sooner reuse cached values.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit

object FetchIntervalConfigurator : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        builder.minimumFetchIntervalInSeconds = TimeUnit.HOURS.toSeconds(12)
    }
}
