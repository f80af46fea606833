/*
 * Starts the repository's full sync for each Unit it receives.
 */
package app.main

import io.reactivex.functions.Function

class FullSyncMapper(private val viewModel: MainViewModel) : Function<Unit, Any> {
    override fun apply(it: Unit) = viewModel.repository.fullSync()
}
