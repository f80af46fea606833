/*
 * Given a view, starts step 2 of the tutorial through the view model, hides the business hint
 * against the scroll view, then sends tutorial_add_business_dismissed.
 */
package app.estimate

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import com.mivotor.invoices.view.TutorialHintView
import saldo.invoice.app.R

internal class TutorialDismissHandler(
    private val fragment: EstimateFragment
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.viewModel.startStep2Tutorial()
        // Both lookups use view!!, so this must run while the fragment's view exists.
        fragment.view!!.findViewById<TutorialHintView>(R.id.tutorialHintBusiness).hide(
            fragment.view!!.findViewById<NestedScrollView>(R.id.nestedScrollView)
        )
        fragment.analytics.sendEvent("tutorial_add_business_dismissed")
    }
}
