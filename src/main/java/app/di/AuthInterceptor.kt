/*
 * Adds a bearer Authorization header from the settings store to each request; without a stored
 * token the request goes out unchanged.
 */
package app.di

import app.repository.AppSettings
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    val localRepository: AppSettings,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // The token is read on every request, so a changed token applies to the next call.
        val token = localRepository.token
        if (token != null) {
            request = request.newBuilder().addHeader("Authorization", "Bearer $token").build()
        }
        return chain.proceed(request)
    }
}
