package app.invoice.actions

import app.tutorial.TutorialLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the tutorial and, when it is on, applies it and publishes its step.
 * This should only be called from a coroutine.
 */
class LoadTutorialCoroutine(private val viewModel: InvoiceEditViewModel) {
    suspend operator fun invoke() {
        with(viewModel) {
                // The loader runs under the given context; its result replaces tutorial.
                tutorial = withContext(Dispatchers.IO) { getTutorial.load() }

                // When off, nothing is applied or published.
                if (tutorial.isOn) {
                    applyTutorial(tutorial)
                    tutorialHighlightIds = tutorialHighlightIds(tutorial)
                    updateTutorialUi()
                }
        }
    }
}
