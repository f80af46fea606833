package app.di

import com.amplitude.api.AmplitudeClient

/**
 * Set-up of the Amplitude client once it is initialized: sessions follow the app going to the
 * foreground and back.
 */
class TrackingInitializer(private val module: InterceptorProvider) : (AmplitudeClient) -> Unit {
    override fun invoke(client: AmplitudeClient) {
        client.enableForegroundTracking(module.application)
    }
}
