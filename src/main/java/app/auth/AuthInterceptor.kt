package app.auth

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.mivotor.invoices.data.entities.auth.Tokens

import java.io.IOException
import java.nio.charset.Charset
import java.util.Collections
import java.util.LinkedHashMap

import http.ContentType
import http.HttpAuthenticator
import http.HttpClient
import http.HttpHeaders
import http.HttpRequest
import http.HttpRequestBody
import http.HttpResponse
import http.Route

import app.repository.AppSettings

/**
 * Called with a challenged response. It refreshes tokens only when the failed request carried
 * Authorization, then replays that request with the stored access token.
 */
class AuthInterceptor (
        private val accountRepository: AppSettings,
        private val gson: Gson,
        private val baseUrl: String
) : HttpAuthenticator {

    private val httpClient = HttpClient(HttpClient.Builder())

    @Throws(IOException::class)
    override fun authenticate(route: Route?, response: HttpResponse): HttpRequest? {

        // Requests sent without Authorization skip the refresh and are only rebuilt.
        if (response.request.header("Authorization") != null) {
            // Give up if this request was already retried once
            var priorResponse = response.priorResponse
            var result = 1
            while (priorResponse != null) {
                result++
                priorResponse = priorResponse.priorResponse
            }
            // Each earlier response in the chain adds one, so any prior response returns null and
            // ends the retries.
            if (result > 1) {
                return null
            }

            val json = "{\"refreshToken\": \"${accountRepository.getRefreshToken()}\"}"
            var mediaType = ContentType.parse("application/json")
            var charset: Charset = Charsets.UTF_8
            if (mediaType != null) {
                val declared = mediaType.charset(null)
                // Adds an explicit utf-8 charset to the content type when none is declared.
                // Otherwise the body is encoded in the declared charset.
                if (declared == null) {
                    mediaType = ContentType.parse("$mediaType; charset=utf-8")
                } else {
                    charset = declared
                }
            }
            val bytes = json.toByteArray(charset)
            val body = HttpRequestBody.create(bytes, mediaType, 0, bytes.size)

            val request = HttpRequest.Builder().apply {
                url("$baseUrl/api/v1/token/refresh")
                method("POST", body)
            }

            // The refresh call sends the current access token as well.
            accountRepository.getAccessToken()?.let {
                request.header("Authorization", "Bearer $it")
            }

            // A missing body gives Tokens(null, null), and those nulls are then saved.
            val refreshCallResult = FirebasePerfOkHttpClient.execute(httpClient.newCall(request.build()))
                .body
                ?.text()
                ?.let { content ->
                    val tokens: Tokens = gson.fromJson(content, Tokens::class.java)
                    tokens
                }
                    ?: Tokens(null, null)

            val (accessToken, refreshToken) = refreshCallResult
            accountRepository.saveTokens(accessToken, refreshToken)
        }


        // Rebuild the original request with the current access token
        val original = response.request
        val url = original.url
        val method = original.method
        val body = original.body
        val tags: MutableMap<Class<*>, Any> = if (original.tags.isEmpty()) {
            LinkedHashMap()
        } else {
            original.tags.toMutableMap()
        }
        val headers = original.headers.newBuilder()
        accountRepository.getAccessToken()?.let {
            val key = "Authorization"
            val value = "Bearer $it"
            HttpHeaders.checkName(key)
            HttpHeaders.checkValue(value, key)
            // Removing the header first leaves exactly one Authorization header.
            headers.removeAll(key)
            headers.addLenient(key, value)
        }
        if (url == null) {
            throw IllegalStateException("url == null")
        }
        // Tags are copied into an unmodifiable map, so later changes to the builder map do not
        // reach the new request.
        val immutableTags: Map<Class<*>, Any> = if (tags.isEmpty()) {
            emptyMap()
        } else {
            Collections.unmodifiableMap(LinkedHashMap(tags))
        }
        return HttpRequest(url, method, headers.build(), body, immutableTags)
    }


}
