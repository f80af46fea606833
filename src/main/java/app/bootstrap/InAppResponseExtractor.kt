package app.bootstrap

import me.y_2
import sb.f_2

/**
 * Maps a response to its Boolean result
 */
object InAppResponseExtractor : f_2<y_2<*>, Boolean> {
    /**
     * Same mapping as SubscriptionResponseExtractor; the Boolean comes straight from response.a().
     */
    override fun apply(response: y_2<*>): Boolean = response.a()
}
