/*
 * Fills an analytics attribute map with the referrer click and install times and with the
 * referrer's key-value pairs.
 */
package app.bootstrap

import app.analytics.AttributeMap

class ReferrerParamsBuilder(
        val referrerClickTime: Long, val appInstallTime: Long, val referrerParts: List<String>, val referrerUrl: String) : (AttributeMap) -> Unit {

    override fun invoke(
            attributes: AttributeMap) {
        attributes.put("referrer_click_time", referrerClickTime)
        attributes.put("app_install_time", appInstallTime)
        // Falls back to storing the whole URL under one key only when the part list is empty.
        if (referrerParts.isEmpty()) {
            attributes.put("referrer_url", referrerUrl)
        } else {
            for (part in referrerParts) {
                val keyValue = part.split("=")
                // Keeps only parts with exactly one "=": "utm_source=x" adds utm_source → x, while
                // "flag" or "a=b=c" is skipped.
                if (keyValue.size == 2) {
                    attributes.put(keyValue[0], keyValue[1])
                }
            }
        }
    }
}
