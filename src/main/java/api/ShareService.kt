package api

import com.mivotor.invoices.data.network.entities.LinkResponse
import com.mivotor.invoices.data.network.entities.ShareBody
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface ShareService {
    /**
     * Mail sharing returns Completable, while link sharing returns a LinkResponse.
     */
    @POST("v2/share/mail")
    fun shareByMail(@Body data: ShareBody): Completable

    @POST("v2/share/link")
    fun shareByLink(@Body data: ShareBody): Single<LinkResponse>
}
