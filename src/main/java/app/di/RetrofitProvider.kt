/*
 * Builds the networking objects for two bindings: id 0 yields an authentication API service and
 * any other id yields an OkHttpClient for authorised calls. Both clients add the JSON accept
 * header and module.commonInterceptor, log only headers, and use one-minute connect and read
 * timeouts with a five-minute write timeout. The second client also attaches the stored token per
 * request and hands 401 responses to the authenticator.
 */
package app.di

import app.auth.AuthInterceptor as TokenAuthenticator
import app.repository.AppSettings
import api.AuthService
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/** Serves several bindings; [id] picks which one. */
class RetrofitProvider(
    val module: InterceptorProvider,
    val provider: Provider<*>,
    val provider2: Provider<*>,
    val id: Int,
) : Provider<Any> {

    override fun get(): Any {
        // HEADERS logs request and response lines with their headers but no bodies.
        val level = HttpLoggingInterceptor.Level.HEADERS
        return when (id) {
            0 -> {
                // For id 0 the two upstream providers supply the base URL and Gson; for other ids
                // they supply the authenticator and settings store, so mismatched wiring throws
                // ClassCastException.
                val baseUrl = provider.get() as String
                val gson = provider2.get() as Gson
                val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
                logging.level = level
                // Interceptors run in the order added, so the logger sees the headers added by
                // every interceptor before it.
                val client = OkHttpClient.Builder()
                    .addInterceptor(AcceptJsonInterceptor())
                    .addInterceptor(module.commonInterceptor)
                    .addInterceptor(module.authServiceInterceptor)
                    .addInterceptor(logging)
                    .connectTimeout(1L, TimeUnit.MINUTES)
                    .readTimeout(1L, TimeUnit.MINUTES)
                    .writeTimeout(5L, TimeUnit.MINUTES)
                    .build()
                // The RxJava2 adapter lets service methods return RxJava types, and Gson converts
                // request and response bodies.
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(AuthService::class.java)
            }

            else -> {
                val tokenAuthenticator = provider.get() as TokenAuthenticator
                val localRepository = provider2.get() as AppSettings
                val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
                logging.level = level
                // Logging is added before AuthInterceptor here, so logged requests do not show the
                // Authorization header.
                OkHttpClient.Builder()
                    .addInterceptor(AcceptJsonInterceptor())
                    .addInterceptor(module.commonInterceptor)
                    .addInterceptor(logging)
                    .authenticator(tokenAuthenticator)
                    .addInterceptor(AuthInterceptor(localRepository))
                    .connectTimeout(1L, TimeUnit.MINUTES)
                    .readTimeout(1L, TimeUnit.MINUTES)
                    .writeTimeout(5L, TimeUnit.MINUTES)
                    .build()
            }
        }
    }
}
