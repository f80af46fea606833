/*
 * Retrofit interface for client sync: a GET pulls a SyncPayload of clients and a POST pushes one
 * back.
 */
package api

import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.network.entities.SyncPayload
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ClientSyncService {
    @GET("v2/sync/clients")
    fun getClients(
        @Query("lastUpdated") lastUpdated: Long?,
        @Query("batchSize") batchSize: Int,
    ): Single<SyncPayload<Client>>

    /**
     * Returns the raw Response, so callers check the HTTP status themselves.
     */
    @POST("v2/sync/clients")
    fun postClients(@Body clients: SyncPayload<Client>): Single<Response<ResponseBody>>
}
