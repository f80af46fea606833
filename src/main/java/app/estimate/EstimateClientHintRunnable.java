/*
 * When run, scrolls the estimate screen's nested scroll view until the client tutorial hint is in
 * view. Both views are found through the fragment's view cache at run time.
 */
package app.estimate;

import androidx.core.widget.NestedScrollView;

import app.attrs2.AppUtilsKt;

import com.mivotor.invoices.ui.main.estimate.EstimateFragment;
import com.mivotor.invoices.view.TutorialHintView;

import saldo.invoice.app.R;

public final class EstimateClientHintRunnable implements Runnable {
    public final EstimateFragment fragment;

    public EstimateClientHintRunnable(EstimateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final EstimateFragment fragment = this.fragment;
        final NestedScrollView scrollView = (NestedScrollView) fragment.findViewCached(R.id.nestedScrollView);
        // Without the scroll view there is nothing to scroll, so the call is skipped.
        if (scrollView != null) {
            AppUtilsKt.scrollToView(scrollView, (TutorialHintView) fragment.findViewCached(R.id.tutorialHintClient));
        }
    }
}
