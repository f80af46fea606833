/*
 * Sets tutorial step 7, which TutorialStartCoroutine reports as document_not_filled, saves the
 * tutorial, then refreshes the tutorial UI.
 */
package app.invoice.actions

class MarkDocumentNotFilledCoroutine(private val outer: TutorialFillCheckLambda) {
  suspend fun run() {
    outer.viewModel.tutorial.step = 7
    outer.viewModel.saveTutorial.saveTutorial(outer.viewModel.tutorial)
    outer.viewModel.updateTutorialUi()
  }
}
