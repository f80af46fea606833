/*
 * Wraps a TimeTrackerRepository so RepositoryInvokeLambda can reach it.
 */
package timetracking

import app.repository.TimeTrackerRepository

class RepositoryHolder(timeTrackerRepository: TimeTrackerRepository) {
    val repository = timeTrackerRepository
}
