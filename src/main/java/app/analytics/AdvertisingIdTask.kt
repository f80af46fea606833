/*
 * Looks up the advertising ID info and stores its limit-ad-tracking flag as a Boolean user
 * property; any failure is logged, not thrown.
 */
package app.analytics

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import logging.Logger

class AdvertisingIdTask(val analytics: Analytics) : () -> Unit {
    override fun invoke() {
        runCatching {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(analytics.ctx)
            analytics.setUserProperty(
                "isLimitAdTrackingEnabled",
                adInfo.isLimitAdTrackingEnabled
            )
        }
			.onFailure(Logger::logError)
    }
}
