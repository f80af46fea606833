/*
 * On a tap of the tutorial hint, marks the tutorial complete, hides the hint from the root view
 * and logs the dismissal event.
 */
package app.main

import android.view.View
import databinding.MainBinding

class TutorialDismissClickListener(
    private val host: TutorialHintInitializer,
    private val binding: MainBinding,
) : (View) -> Unit {
    override fun invoke(view: View) {
        host.fragment.mainViewModel.completeTutorial()
        // The fragment's hint reference may be null, in which case hiding is skipped but
        // completion and logging still happen.
        host.fragment.tutorialHintView?.hide(binding.rootView)
        host.fragment.analytics.sendEvent("tutorial_create_first_invoice_dismissed")
    }
}
