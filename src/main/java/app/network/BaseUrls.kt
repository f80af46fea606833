package app.network

/**
 * Base URLs of the app's servers. The URL written in the code is the default; a run or a test
 * points a server at another host (this machine's stand-in) with a system property:
 * `api.url` (main backend), `billing.url` (billing and attribution), `helpdesk.url` (helpdesk),
 * `sheets.url` (Google Sheets).
 */
object BaseUrls {
    @JvmStatic
    fun get(property: String, default: String): String = System.getProperty(property) ?: default
}
