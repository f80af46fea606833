/*
 * Suspend block that saves outer.tutorial through saveTutorial; the coroutine scope it receives is
 * not used.
 */
package app.estimate

import kotlinx.coroutines.CoroutineScope

class TutorialSaveCoroutine(
    val outer: TutorialStepAdvance
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        outer.viewModel.saveTutorial.saveTutorial(outer.tutorial)
    }
}
