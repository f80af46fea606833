/*
 * Applies a billing state to the paywall fragment when run. An enabled state sets up billing; any
 * other state sets up the plain views.
 */
package app.paywall;

import app.billing2.BillingState;

import com.mivotor.invoices.ui.paywall.PaywallFragment;

public final class PaywallResultRunnable implements Runnable {
    public final PaywallFragment fragment;
    public final BillingState outcome;

    public PaywallResultRunnable(PaywallFragment fragment, BillingState outcome) {
        this.fragment = fragment;
        this.outcome = outcome;
    }

    @Override
    public final void run() {
        // Nothing runs while the fragment has no progress view. The outcome must be an
        // ActiveState, or the cast below throws.
        if (this.fragment.getProgressView() == null) return;
        if (((BillingState.ActiveState) this.outcome).getEnabled()) {
            this.fragment.setupBilling();
        } else {
            this.fragment.setupViews();
        }
    }
}
