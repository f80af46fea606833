package api

import com.mivotor.invoices.data.network.entities.LinkResponse
import com.mivotor.invoices.data.network.entities.ShareBody
import ob.a_2
import ob.n_2
import retrofit2.http.Body
import retrofit2.http.POST

interface ShareService {
    /**
     * Mail sharing returns a_2, while link sharing returns a LinkResponse.
     */
    @POST("v2/share/mail")
    fun shareByMail(@Body data: ShareBody): a_2

    @POST("v2/share/link")
    fun shareByLink(@Body data: ShareBody): n_2<LinkResponse>
}
