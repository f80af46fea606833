/*
 * Adds no properties; the default builder for sendEvent and sendEventOnce.
 */
package app.analytics

class NoOpProperties : (AttributeMap) -> Unit {
    override fun invoke(p1: AttributeMap) {

    }

	companion object {
		val instance = NoOpProperties()
	}
}
