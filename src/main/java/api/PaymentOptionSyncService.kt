/*
 * Retrofit interface for payment-option sync: a GET fetches a SyncPayload of payment options and a
 * POST uploads one.
 */
package api

import com.mivotor.invoices.data.entities.PaymentOption
import com.mivotor.invoices.data.network.entities.SyncPayload
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentOptionSyncService {
    /**
     * A null lastUpdated is left out of the query by Retrofit, so only batchSize goes to the
     * server.
     */
    @GET("v2/sync/payment-options")
    fun getPaymentOptions(
        @Query("lastUpdated") lastUpdated: Long?,
        @Query("batchSize") batchSize: Int,
    ): Single<SyncPayload<PaymentOption>>

    /**
     * Returns the raw Response, so the caller reads the HTTP status itself.
     */
    @POST("v2/sync/payment-options")
    fun postPaymentOptions(@Body documents: SyncPayload<PaymentOption>): Single<Response<ResponseBody>>
}
