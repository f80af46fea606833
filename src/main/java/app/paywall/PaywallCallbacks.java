/*
 * Callbacks through which a paywall reports purchase outcomes and restore completion.
 */
package app.paywall;

public interface PaywallCallbacks {
    void onPurchaseSuccess();
    void onPurchaseFailed();
    void onPurchaseCancelled();
    void onRestoreComplete();
}
