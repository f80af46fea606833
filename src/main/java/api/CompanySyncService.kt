/*
 * Retrofit interface for company sync: a GET fetches a SyncPayload of companies and a POST uploads
 * one.
 */
package api

import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.network.entities.SyncPayload
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CompanySyncService {
    /**
     * A null lastUpdated is dropped from the query string by Retrofit, and batchSize is always
     * sent.
     */
    @GET("v2/sync/companies")
    fun getCompanies(
        @Query("lastUpdated") lastUpdated: Long?,
        @Query("batchSize") batchSize: Int,
    ): Single<SyncPayload<Company>>

    /**
     * The raw Response is returned, so status handling is left to the caller.
     */
    @POST("v2/sync/companies")
    fun postCompanies(@Body companies: SyncPayload<Company>): Single<Response<ResponseBody>>
}
