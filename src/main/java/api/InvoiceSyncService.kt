/*
 * Retrofit interface for invoice sync: a GET pulls a SyncPayload of invoices and a POST sends one.
 */
package api

import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.network.entities.SyncPayload
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface InvoiceSyncService {
    /**
     * With a null lastUpdated Retrofit sends only batchSize, since null query values are omitted.
     */
    @GET("v2/sync/invoices")
    fun getInvoices(
        @Query("lastUpdated") lastUpdated: Long?,
        @Query("batchSize") batchSize: Int,
    ): Single<SyncPayload<Invoice>>

    /**
     * Returns the raw Response, leaving HTTP status checks to callers.
     */
    @POST("v2/sync/invoices")
    fun postInvoices(@Body invoices: SyncPayload<Invoice>): Single<Response<ResponseBody>>
}
