package app.di

import android.app.Application
import android.content.Context
import app.network.AuthLogger
import app.network.JsonAcceptInterceptor
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The application module: the application itself and the interceptors both backend clients share.
 * Every request asks for JSON; the sign-in client also logs its headers through [AuthLogger].
 */
class InterceptorProvider(val application: Application) {
    @JvmField
    val context: Context = application

    val commonInterceptor: Interceptor = JsonAcceptInterceptor

    val authServiceInterceptor: Interceptor =
        HttpLoggingInterceptor(AuthLogger).apply { level = HttpLoggingInterceptor.Level.HEADERS }
}
