/*
 * Dismisses the add-client tutorial hint: starts tutorial step 3 on the view model, hides the
 * client hint inside the nested scroll view and logs the dismissal.
 */
package app.estimate

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import com.mivotor.invoices.view.TutorialHintView
import saldo.invoice.app.R

internal class ClientTutorialDismissAction(private val fragment: EstimateFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // The next step starts before the hint is hidden, the same order the add-item hint uses
        // with step 4.
        fragment.viewModel.startStep3Tutorial()
        val hint = fragment.findViewCached<android.view.View>(R.id.tutorialHintClient) as TutorialHintView
        val scrollView = fragment.findViewCached<android.view.View>(R.id.nestedScrollView) as NestedScrollView
        hint.hide(scrollView)

        fragment.analytics.sendEvent("tutorial_add_client_dismissed")
    }
}
