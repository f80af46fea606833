/*
 * Retrofit interface for estimate sync, pulling estimates in a SyncPayload by GET and pushing them
 * back by POST.
 */
package api

import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.network.entities.SyncPayload
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface EstimateSyncService {
    /**
     * Retrofit omits lastUpdated from the URL when it is null; batchSize is always included.
     */
    @GET("v2/sync/estimates")
    fun getEstimates(
        @Query("lastUpdated") lastUpdated: Long?,
        @Query("batchSize") batchSize: Int,
    ): Single<SyncPayload<Estimate>>

    /**
     * The caller gets the raw Response and must read the HTTP status itself.
     */
    @POST("v2/sync/estimates")
    fun postEstimates(@Body estimates: SyncPayload<Estimate>): Single<Response<ResponseBody>>
}
