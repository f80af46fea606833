/*
 * Dismisses the document-ready tutorial hint. It advances the tutorial step, hides the hint within
 * the scroll view and logs an analytics event.
 */
package app.estimate

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import com.mivotor.invoices.view.TutorialHintView
import saldo.invoice.app.R

class EstimateTutorialDismiss(
    private val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = fragment.viewModel
        // The step is set before the views are touched.
        SetStepCoroutine(viewModel).invoke()
        // requireView throws if the fragment has no view, so this handler needs the fragment's
        // view to exist.
        val tutorialHint = fragment.requireView().findViewById<TutorialHintView>(R.id.tutorialDone)
        val nestedScrollView = fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        tutorialHint.hide(nestedScrollView)
        // This event is sent without an attribute config.
        fragment.analytics.sendEvent(
            "tutorial_document_ready_dismissed"
        )
    }
}
