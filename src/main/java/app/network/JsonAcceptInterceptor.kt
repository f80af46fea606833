/*
 * Adds an accept header asking for JSON to every outgoing request, replacing any accept value
 * already set, then continues the chain.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

object JsonAcceptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(
            request.newBuilder()
                .header("accept", "application/json")
                .build()
        )
    }
}
