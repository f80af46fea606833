/*
 * Retrofit interface that uploads one multipart file part and gets back a LinkResponse.
 */
package api

import com.mivotor.invoices.data.network.entities.LinkResponse
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FileUploadService {
    /**
     * Returns a plain Retrofit Call rather than an Rx type, so the caller must execute or enqueue
     * it.
     */
    @Multipart
    @POST("v2/file")
    fun uploadFile(@Part file: MultipartBody.Part): Call<LinkResponse>
}
