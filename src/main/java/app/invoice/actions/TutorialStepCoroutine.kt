package app.invoice.actions

/**
 * Moves the tutorial to step 6, starts the follow-up work when the tutorial is on, and publishes the step.
 */
class TutorialStepCoroutine(private val viewModel: InvoiceEditViewModel)  {
    suspend operator fun invoke(){
        with(viewModel) {
            tutorial.step = 6
            if (tutorial.isOn) {
                // Only the launch depends on the tutorial being on; the step is always published.
                launchIo { TutorialStartCoroutine(viewModel).run() }
            }
            updateTutorialUi()
        }
    }
}
