/*
 * Singleton attribute callback whose invoke ignores the map it receives.
 */
package app.analytics

object EstimateRangeDataSource : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {}
}
