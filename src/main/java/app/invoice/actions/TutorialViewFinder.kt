package app.invoice.actions

import android.view.View
import androidx.core.widget.NestedScrollView
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import com.mivotor.invoices.view.TutorialHintView

object TutorialViewFinder {
  fun findTutorialView(
    uiScrollView: NestedScrollView,
    tutorialViewId: String,
    tutorialHint: TutorialHintView,
    fragmentRootRoot: NestedScrollView,
    fragment: InvoiceFragment,
    viewId: Int
  ): View? {
    // The hint is shown before the lookup. The returned view may be null, so callers must handle a
    // missing view.
    tutorialHint.show(fragmentRootRoot)
    return fragment.view?.findViewById(viewId)
  }
}
