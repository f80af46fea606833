/*
 * Version-check result: previous and current version, a handled flag and the analytics action.
 */
package app.update

import app.auth2.UpdateActionAnalyticsEvent

data class UpdateConfig(
    val previousVersion: String?,
    val currentVersion: String,
    val handled: Boolean,
    val action: UpdateActionAnalyticsEvent
)
