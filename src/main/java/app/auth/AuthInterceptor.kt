/*
 * Answers server rejections for OkHttp: for a request that carried an Authorization header and was
 * not yet retried, it posts the stored refresh token to the refresh endpoint on a separate client.
 * It then saves the returned pair in AppSettings and resends the original request with the stored
 * access token. Requests without the header skip the refresh and are only resent.
 */
package app.auth

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.mivotor.invoices.data.entities.auth.Tokens

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

import app.repository.AppSettings

class AuthInterceptor (
        private val accountRepository: AppSettings,
        private val gson: Gson,
        private val baseUrl: String
) : Authenticator {

    /**
     * Built without an authenticator, so a rejected refresh call comes back as a failure instead
     * of re-entering authenticate.
     */
    private val httpClient = OkHttpClient.Builder().build()

    @Throws(IOException::class)
    override fun authenticate(route: Route?, response: Response): Request? {

        if (response.request.header("Authorization") != null) {
            // Give up if this request was already retried once
            var priorResponse = response.priorResponse
            // Counts the responses in the chain: a first rejection has no prior response, so
            // result stays 1, while the resent request's rejection brings it to 2 and returns
            // null.
            var result = 1
            while (priorResponse != null) {
                result++
                priorResponse = priorResponse.priorResponse
            }
            if (result > 1) {
                return null
            }

            val json = "{\"refreshToken\": \"${accountRepository.refreshToken}\"}"
            var mediaType = "application/json".toMediaTypeOrNull()
            var charset: Charset = Charsets.UTF_8
            // The literal has no charset, so declared is null and the type becomes
            // application/json; charset=utf-8, with the body encoded as UTF-8.
            if (mediaType != null) {
                val declared = mediaType.charset(null)
                if (declared == null) {
                    mediaType = "$mediaType; charset=utf-8".toMediaTypeOrNull()
                } else {
                    charset = declared
                }
            }
            val bytes = json.toByteArray(charset)
            val body = bytes.toRequestBody(mediaType, 0, bytes.size)

            val request = Request.Builder().apply {
                url("$baseUrl/api/v1/token/refresh")
                method("POST", body)
            }

            accountRepository.accessToken?.let {
                request.header("Authorization", "Bearer $it")
            }

            val refreshResponse = FirebasePerfOkHttpClient.execute(httpClient.newCall(request.build()))
            // Returning null ends the retry, so the caller gets the original rejected response.
            if (!refreshResponse.isSuccessful) {
                refreshResponse.close()
                return null
            }
            // An absent body yields Tokens(null, null), which is still passed to saveTokens.
            val refreshCallResult = refreshResponse
                .body
                ?.string()
                ?.let { content ->
                    val tokens: Tokens = gson.fromJson(content, Tokens::class.java)
                    tokens
                }
                    ?: Tokens(null, null)

            val (accessToken, refreshToken) = refreshCallResult
            accountRepository.saveTokens(accessToken, refreshToken)
        }


        // Rebuild the original request with the current access token; header() leaves exactly one
        // Authorization header.
        val rebuilt = response.request.newBuilder()
        // Read after saveTokens so the refreshed token is used; if it is null, the request keeps
        // its original header, if any.
        accountRepository.accessToken?.let {
            rebuilt.header("Authorization", "Bearer $it")
        }
        return rebuilt.build()
    }


}
