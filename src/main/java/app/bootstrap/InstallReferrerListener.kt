/*
 * Reacts to the install referrer client's setup result: on success it reads the referrer details,
 * sends one "install_referrer" analytics event built by ReferrerParamsBuilder, and then sets a
 * settings flag. The client is passed in and is closed here once a result is handled, so the
 * caller only starts the connection. Settings and analytics are read from the deps object only
 * inside the success branch.
 */
package app.bootstrap

import app.attrs2.logError
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener

class InstallReferrerListener(
    val deps: InstallReferrerDeps,
    val client: InstallReferrerClient
) : InstallReferrerStateListener {

    /**
     * Called by the referrer client when setup ends; responseCode decides whether details are
     * read, whether the connection is closed, or both.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerResponse.OK -> {
                try {
                    val referrerDetails = client.installReferrer
                    val accountRepository = deps.accountRepository
                    val analyticsCore = deps.analyticsCore
                    val referrerUrl: String = referrerDetails.installReferrer
                    // Splits the raw query-style string on "&", so "a=1&b=2" gives ["a=1", "b=2"];
                    // a string without "&" gives a one-item list holding the whole string.
                    val firstReferrerParams = referrerUrl.split("&")
                    val referrerClickTime: Long = referrerDetails.referrerClickTimestampSeconds
                    val appInstallTime: Long = referrerDetails.installBeginTimestampSeconds
                    // sendEventOnce receives the builder, not a filled map, and the builder adds
                    // the attributes when it is invoked.
                    analyticsCore.sendEventOnce("install_referrer", ReferrerParamsBuilder(referrerClickTime, appInstallTime, firstReferrerParams, referrerUrl))
                    // Set only if everything above ran without throwing; any exception goes to the
                    // catch and leaves the flag unchanged.
                    accountRepository.isDarkTheme = true
                } catch (e: Exception) {
                    logError(e)
                }
            }
            // These two codes do nothing here and fall through to endConnection.
            InstallReferrerResponse.FEATURE_NOT_SUPPORTED, InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
            }
            // Any other response code leaves the connection open
            else -> return
        }
        // Reached for OK, whether or not the try block threw, and for the two codes above.
        client.endConnection()
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
