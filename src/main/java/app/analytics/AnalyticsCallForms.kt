/*
 * Each Analytics function here forwards to sendEvent. Those that take an AttributeMap.() -> Unit
 * block wrap it as { it.prop() }, and param is put under another name.
 */
package app.analytics

/** The name most screens log their events under; the same as [Analytics.sendEvent]. */
fun Analytics.logEvent(event: String, prop: AttributeMap.() -> Unit = {}) = sendEvent(event) { it.prop() }

fun Analytics.trackEvent(event: String, prop: (AttributeMap) -> Unit = NoOpProperties.instance) = sendEvent(event, prop)

fun Analytics.logEventWithParams(event: String, prop: (AttributeMap) -> Unit) = sendEvent(event, prop)

fun Analytics.track(event: String, prop: (AttributeMap) -> Unit) = sendEvent(event, prop)

fun Analytics.log(event: String, prop: AttributeMap.() -> Unit = {}) = sendEvent(event) { it.prop() }

fun AttributeMap.param(key: String, value: Any?) = put(key, value)

fun Analytics.event(name: String, prop: AttributeMap.() -> Unit = {}) = sendEvent(name) { it.prop() }
