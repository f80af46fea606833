/*
 * Callable object that suspends to fetch the time tracker from the held repository.
 */
package timetracking

class RepositoryInvokeLambda(val holder: RepositoryHolder) {
    suspend operator fun invoke() = holder.repository.getTimeTracker()
}
