/*
 * A function object that returns the repository's unfiltered paged estimates.
 */
package app.di2

class PagingSourceLambda(
    private val owner: EstimatePagingDeps
) : () -> Any? {
    override fun invoke(): Any? {
        return owner
            .estimatesRepository
            .getEstimatesPaged()
    }
}
