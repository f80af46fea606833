package app.di

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Last interceptor of the helpdesk client: tags the ticket request with the platform it comes
 * from, as the app does for its other servers. It runs after the logging interceptor.
 */
class FeedbackInnerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Platform", "android")
            .build()
        return chain.proceed(request)
    }
}
