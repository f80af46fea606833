package app.di2

/**
 * Queries the repository for estimates matching a [key].
 */
class EstimateLoader(
    private val deps: EstimatePagingDependencies,
    private val key: String
) : Function0<Any?> {

    /** Returns the repository's result for [key]. */
    override fun invoke(): Any? {
        // The search runs only when invoked, with key passed unchanged.
        return deps.estimatesRepository.searchEstimatesPaged(key)
    }
}
