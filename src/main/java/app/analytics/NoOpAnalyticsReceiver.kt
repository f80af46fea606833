/*
 * Callback taking Analytics that does nothing, shared through instance.
 */
package app.analytics

class NoOpAnalyticsReceiver : (Analytics) -> Unit {
    override fun invoke(p1: Analytics) {
    }

    companion object {
        val instance = NoOpAnalyticsReceiver()
    }
}
