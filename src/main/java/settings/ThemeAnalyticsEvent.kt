/*
 * Writes the analytics theme attribute: index 1 is dark, 2 is light, and every other index,
 * including 0, is system_default.
 */
package settings

import app.analytics.AttributeMap

class ThemeAnalyticsEvent(private val themeIndex: Int) : (AttributeMap) -> Unit {

    override fun invoke(attributes: AttributeMap) {
        attributes.put(
            key = "theme",
            value = when (themeIndex) {
                1 -> "dark"
                2 -> "light"
                else -> "system_default"
            }
        )
    }
}
