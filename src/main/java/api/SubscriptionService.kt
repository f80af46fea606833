/*
 * Retrofit interface that reports Android purchases to separate v2 endpoints for subscriptions and
 * for in-app purchases.
 */
package api

import com.mivotor.invoices.data.network.entities.InAppBody
import com.mivotor.invoices.data.network.entities.SubscriptionBody
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both methods return Response<ResponseBody>, so callers check the HTTP status.
 */
public interface SubscriptionService {
    @POST("v2/subscription/android")
    fun postSubscription(@Body subscription: SubscriptionBody): Single<Response<ResponseBody>>

    @POST("v2/in-app/android")
    fun postInAppPurchase(@Body inAppBody: InAppBody): Single<Response<ResponseBody>>
}
