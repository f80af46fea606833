package testing

import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.Socket
import java.net.URL

/**
 * Starts the backend stand-in `stubs/backend/server.py` on a free port for one test and stops it
 * after. CI starts nothing, so each test that talks to the backend runs its own.
 */
class StubServer : AutoCloseable {
    val port: Int = ServerSocket(0).use { it.localPort }
    private val process: Process = ProcessBuilder("python3", "stubs/backend/server.py", "--port", port.toString())
        .directory(File(System.getProperty("user.dir")))
        .redirectErrorStream(true)
        .redirectOutput(File("target/stub-server-$port.log"))
        .start()

    /** The main backend's base URL on this machine, as the `api.url` setting takes it. */
    val apiUrl get() = "http://127.0.0.1:$port/api/"

    /**
     * Points the app's servers (the `BaseUrls` settings) at this stand-in. Called before the
     * application is made, so BaseApp's clients take this machine's URLs; [close] clears them.
     */
    fun serveTheApp() = APP_URLS.forEach { (property, path) -> System.setProperty(property, "http://127.0.0.1:$port/$path/") }

    init {
        val deadline = System.currentTimeMillis() + 15_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "stub server did not start" }
            Thread.sleep(50)
        }
    }

    /** Publishes the Remote Config template (key to string value) the app fetches, as an operator does in the console. */
    fun remoteConfig(template: Map<String, String>) {
        val conn = URL("http://127.0.0.1:$port/remoteconfig/template").openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write(org.json.JSONObject(template).toString().toByteArray()) }
        check(conn.responseCode == 200) { "template refused" }
    }

    /** The last sign-in code the server mailed to [email]. */
    fun lastCode(email: String): String {
        val conn = URL("http://127.0.0.1:$port/mail?to=$email").openConnection() as HttpURLConnection
        val body = conn.inputStream.bufferedReader().readText()
        return Regex("\"text\":\\s*\"(\\d{6})\"").findAll(body).last().groupValues[1]
    }

    override fun close() {
        process.destroy()
        process.waitFor()
        APP_URLS.keys.filter { System.getProperty(it)?.startsWith("http://127.0.0.1:$port/") == true }.forEach(System::clearProperty)
    }

    private companion object {
        /** The `BaseUrls` settings and the stand-in's path for each server. */
        val APP_URLS = mapOf("api.url" to "api", "billing.url" to "billing", "helpdesk.url" to "helpdesk", "sheets.url" to "sheets",
            "remoteconfig.url" to "remoteconfig")
    }
}
