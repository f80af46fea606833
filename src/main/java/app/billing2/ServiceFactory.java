package app.billing2;

import android.content.Context;

import app.analytics.Analytics;
import app.bootstrap.AnalyticsReporter;
import app.bootstrap.InAppPurchaseSender;
import app.bootstrap.SubscriptionSender;
import app.bootstrap.SubscriptionStatusUpdater;
import app.login.AuthStateChecker;
import billing2.PurchaseSyncer;
import lc.a_2;

/**
 * Each field holds a provider of its declared type; its name does not tell you that type. A new
 * BillingController is built on every get().
 */
public final class ServiceFactory implements a_2 {
    public final a_2<SubscriptionStatusUpdater> clientProvider;

    public final a_2<AnalyticsReporter> settingsProvider;

    public final a_2<Analytics> accountProvider;

    public final a_2<InAppPurchaseSender> invoiceProvider;

    public final a_2<SubscriptionSender> taxProvider;

    public final a_2<AuthStateChecker> templateProvider;

    public final a_2<PurchaseSyncer> syncProvider;

    public final a_2<Context> contextProvider;

    public ServiceFactory(
            a_2<SubscriptionStatusUpdater> clientProvider,
            a_2<AnalyticsReporter> settingsProvider,
            a_2<Analytics> accountProvider,
            a_2<InAppPurchaseSender> invoiceProvider,
            a_2<SubscriptionSender> taxProvider,
            a_2<AuthStateChecker> templateProvider,
            a_2<PurchaseSyncer> syncProvider,
            a_2<Context> contextProvider) {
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
        // Arguments follow the constructor's parameter order, which must match BillingController's
        // constructor. Go by the type of each provider, not its field name.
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
