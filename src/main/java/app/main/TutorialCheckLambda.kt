/*
 * Syncs the tutorial state through the view model's tutorial loader when invoked.
 */
package app.main

class TutorialCheckLambda(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        viewModel.loadTutorial.syncTutorialState()
    }
}
