package app.di

import okhttp3.Interceptor
import okhttp3.Response

/**
 * First interceptor of the helpdesk client: asks the helpdesk for JSON answers. It runs before
 * the logging interceptor, so the header shows in the log.
 */
class FeedbackOuterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
