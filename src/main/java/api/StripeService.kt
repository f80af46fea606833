/*
 * Retrofit interface for Stripe Connect: one call fetches a StripeLink, the other returns the raw
 * connection-status response.
 */
package api

import com.mivotor.invoices.data.network.entities.StripeLink
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

interface StripeService {
    @GET("v2/stripe/connect")
    fun connectStripe(): Single<StripeLink>

    /**
     * The caller reads the status from the raw Response.
     */
    @GET("v2/stripe/connected")
    fun isStripeConnected(): Single<Response<ResponseBody>>
}
