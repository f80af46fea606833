/*
 * Builds a BillingController from eight injected providers. Each get() call asks every provider
 * for a value and passes the results to the controller's constructor in a fixed order, so each
 * call makes a new controller. Whether the dependencies themselves are shared depends on the
 * providers. The only state is the provider references, which are final and set once in the
 * constructor.
 */
package app.billing2;

import android.content.Context;

import app.analytics.Analytics;
import app.bootstrap.AnalyticsReporter;
import app.bootstrap.InAppPurchaseSender;
import app.bootstrap.SubscriptionSender;
import app.bootstrap.SubscriptionStatusUpdater;
import app.login.AuthStateChecker;
import billing2.PurchaseSyncer;
import javax.inject.Provider;

public final class ServiceFactory implements Provider {
    public final Provider<SubscriptionStatusUpdater> clientProvider;

    public final Provider<AnalyticsReporter> settingsProvider;

    public final Provider<Analytics> accountProvider;

    public final Provider<InAppPurchaseSender> invoiceProvider;

    public final Provider<SubscriptionSender> taxProvider;

    public final Provider<AuthStateChecker> templateProvider;

    public final Provider<PurchaseSyncer> syncProvider;

    public final Provider<Context> contextProvider;

    public ServiceFactory(
            Provider<SubscriptionStatusUpdater> clientProvider,
            Provider<AnalyticsReporter> settingsProvider,
            Provider<Analytics> accountProvider,
            Provider<InAppPurchaseSender> invoiceProvider,
            Provider<SubscriptionSender> taxProvider,
            Provider<AuthStateChecker> templateProvider,
            Provider<PurchaseSyncer> syncProvider,
            Provider<Context> contextProvider) {
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.accountProvider = accountProvider;
        this.invoiceProvider = invoiceProvider;
        this.taxProvider = taxProvider;
        this.templateProvider = templateProvider;
        this.syncProvider = syncProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public BillingController get() {
        // Arguments go in constructor order. The field names don't match the types they supply
        // (clientProvider gives a SubscriptionStatusUpdater, taxProvider a SubscriptionSender,
        // templateProvider an AuthStateChecker), so go by the type, not the name, when reordering.
        return new BillingController(
                clientProvider.get(),
                settingsProvider.get(),
                accountProvider.get(),
                invoiceProvider.get(),
                taxProvider.get(),
                templateProvider.get(),
                syncProvider.get(),
                contextProvider.get()
        );
    }

}
