/*
 * Retrofit interface for item sync, posting a SyncPayload of items and fetching one by GET.
 */
package api

import com.mivotor.invoices.data.entities.Item
import com.mivotor.invoices.data.network.entities.SyncPayload
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ItemSyncService {
    /**
     * The raw Response comes back, so callers inspect the status code themselves.
     */
    @POST("v2/sync/items")
    fun postItems(@Body items: SyncPayload<Item>): Single<Response<ResponseBody>>

    /**
     * Retrofit drops lastUpdated from the URL when it is null, while batchSize is always sent.
     */
    @GET("v2/sync/items")
    fun getItems(
        @Query("lastUpdated") lastUpdated: Long?,
        @Query("batchSize") batchSize: Int,
    ): Single<SyncPayload<Item>>
}
