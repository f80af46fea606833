/*
 * Declares Retrofit suspend endpoints that post subscription, in-app purchase and app-install
 * requests. The two payment calls return the raw Response, so callers check the HTTP status and
 * body themselves.
 */
package app.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import saldo.auth.tlm.entities.InstallApplicationRequest
import saldo.auth.tlm.entities.InstallApplicationResponse
import saldo.auth.tlm.entities.PaymentRequest

interface PaymentApi {
    @POST("subscribe")
    suspend fun subscribe(@Body request: PaymentRequest) : Response<ResponseBody>

    /**
     * This call returns a parsed body, so a non-2xx status is thrown as an exception instead.
     */
    @POST("install-application")
    suspend fun installApplication(
        @Body request: InstallApplicationRequest
    ): InstallApplicationResponse
    @POST("inapp")
    suspend fun inAppPurchase(@Body request: PaymentRequest) : Response<ResponseBody>
}
