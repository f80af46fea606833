/*
 * Shows a tutorial hint on the estimate screen and returns the view it refers to.
 */
package app.estimate

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import com.mivotor.invoices.view.TutorialHintView

internal object TutorialHintUtils {

    /**
     * Shows hintView over view, then returns the fragment's cached view for viewRes, which may be
     * null.
     */
    fun showTutorialHint(
        tutorialHintView: NestedScrollView,
        stringId: String,
        hintView: TutorialHintView,
        view: NestedScrollView,
        fragment: EstimateFragment,
        viewRes: Int
    ): View? {
        hintView.show(view)
        return fragment.findViewCached(viewRes)
    }
}
