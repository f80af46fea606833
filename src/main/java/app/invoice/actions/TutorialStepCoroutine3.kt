/*
 * Sets the tutorial to step 5, saves it, and only then refreshes the tutorial UI.
 */
package app.invoice.actions

internal suspend fun TutorialCompletionCheck.completeTutorialStep() {
    owner.tutorial.step = 5
    owner.saveTutorial.saveTutorial(owner.tutorial)
    owner.updateTutorialUi()
}
