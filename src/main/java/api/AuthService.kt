/*
 * Retrofit interface for sign-in calls, each posting an AuthRequest body to a path under
 * v2/authorization.
 */
package api

import com.mivotor.invoices.data.entities.auth.AuthRequest
import com.mivotor.invoices.data.entities.auth.AuthResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthService {
    /**
     * Email login alone takes an explicit Authorization header and returns a Completable, so
     * callers learn only success or error and get no AuthResponse.
     */
    @POST("v2/authorization/email")
    fun loginWithEmail(
        @Header("Authorization") authorization: String,
        @Body authRequest: AuthRequest
    ): Completable

    @POST("v2/authorization/google")
    fun loginWithGoogle(@Body authRequest: AuthRequest): Single<AuthResponse>

    @POST("v2/authorization/facebook")
    fun loginWithFacebook(@Body authRequest: AuthRequest): Single<AuthResponse>

    /**
     * Confirmation returns an AuthResponse, like the Google and Facebook logins.
     */
    @POST("v2/authorization/confirmation")
    fun confirmAuthorization(@Body authRequest: AuthRequest): Single<AuthResponse>
}
