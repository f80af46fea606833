package app.analytics

/**
 * One analytics system (Amplitude, Firebase) that [Analytics] forwards events and user
 * properties to. [initialize] runs once at app start, before any other call.
 */
interface AnalyticsBackend {
    fun initialize()
    fun logEvent(event: AnalyticEvent)
    fun setUserId(userId: String)
    fun setUserProperty(key: String, value: String)
    fun setUserIntProperty(key: String, value: Int)
    fun setUserBooleanProperty(key: String, value: Boolean)
    fun setOnceUserProperty(key: String, value: String)
    fun setOnceIntProperty(key: String, value: Int)
}
