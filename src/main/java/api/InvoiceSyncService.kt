package api

import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.network.entities.SyncPayload
import ob.n_2
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface InvoiceSyncService {
    /**
     * When lastUpdated is null Retrofit omits it from the query; batchSize is always sent.
     */
    @GET("v2/sync/invoices")
    fun getInvoices(
        @Query("lastUpdated") lastUpdated: Long?,
        @Query("batchSize") batchSize: Int,
    ): n_2<SyncPayload<Invoice>>

    @POST("v2/sync/invoices")
    fun postInvoices(@Body invoices: SyncPayload<Invoice>): n_2<Response<ResponseBody>>
}
