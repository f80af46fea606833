/*
 * Adds an accept header asking for JSON to every outgoing request, then passes the rebuilt request
 * down the chain.
 */
package app.di

import okhttp3.Interceptor
import okhttp3.Response

class AcceptJsonInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder().addHeader("accept", "application/json").build())
    }
}
