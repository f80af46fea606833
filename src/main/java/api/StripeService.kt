package api

import com.mivotor.invoices.data.network.entities.StripeLink
import ob.n_2
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

interface StripeService {
    @GET("v2/stripe/connect")
    fun connectStripe(): n_2<StripeLink>

    /**
     * The answer comes as the raw Response rather than a typed body.
     */
    @GET("v2/stripe/connected")
    fun isStripeConnected(): n_2<Response<ResponseBody>>
}
