/*
 * Immutable title and message pair, equal whenever both strings match.
 */
package notification

data class Notification(val title: String, val message: String)
