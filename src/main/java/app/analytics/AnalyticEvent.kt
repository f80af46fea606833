/*
 * Pairs an event name with its properties as handed to each backend.
 */
package app.analytics

data class AnalyticEvent(
	val event: String,
	val properties: AttributeMap
)
