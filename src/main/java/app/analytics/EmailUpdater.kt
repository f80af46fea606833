/*
 * Callable that passes its stored argument to the owner's setUserId when invoked.
 */
package app.analytics

class EmailUpdater(private val owner: AnalyticsBackend, private val argument: String) : () -> Unit {
    override fun invoke() {
        owner.setUserId(argument)
    }
}
