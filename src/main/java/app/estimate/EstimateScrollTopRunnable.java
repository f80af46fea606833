/*
 * Smoothly scrolls the estimate screen's nested scroll view back to its origin when run. The view
 * is looked up through the fragment's view cache at that moment.
 */
package app.estimate;

import androidx.core.widget.NestedScrollView;

import com.mivotor.invoices.ui.main.estimate.EstimateFragment;

import saldo.invoice.app.R;

public final class EstimateScrollTopRunnable implements Runnable {
    public final EstimateFragment fragment;

    public EstimateScrollTopRunnable(EstimateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final EstimateFragment fragment = this.fragment;
        final NestedScrollView scrollView = (NestedScrollView) fragment.findViewCached(R.id.nestedScrollView);
        // If the lookup returns null, nothing is scrolled.
        if (scrollView != null) {
            // Back to the top of the scroll view.
            scrollView.smoothScrollTo(0, 0);
        }
    }
}
