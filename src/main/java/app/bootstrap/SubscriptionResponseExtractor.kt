package app.bootstrap

import retrofit2.Response
import io.reactivex.functions.Function

/**
 * Maps a response to its Boolean result
 */
object SubscriptionResponseExtractor : Function<Response<*>, Boolean> {
    /**
     * Same mapping as InAppResponseExtractor; the Boolean comes straight from response.isSuccessful.
     */
    override fun apply(response: Response<*>): Boolean = response.isSuccessful
}
