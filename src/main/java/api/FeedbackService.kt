/*
 * Retrofit interface that posts Feedback to api/v2/tickets, a path that starts with api/ unlike
 * the v2 paths elsewhere.
 */
package api

import com.mivotor.invoices.data.network.entities.Feedback
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackService {
    @POST("api/v2/tickets")
    fun submitFeedback(@Body feedback: Feedback): Single<ResponseBody>
}
