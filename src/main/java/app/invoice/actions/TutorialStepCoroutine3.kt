package app.invoice.actions

/**
 * Saving suspends before publishing, so a failed save skips the publish.
 */
internal suspend fun TutorialCompletionCheck.completeTutorialStep() {
    owner.tutorial.setStep(5)
    owner.saveTutorialUseCase.saveTutorial(owner.tutorial)
    owner.publishTutorialStep()
}
