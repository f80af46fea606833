/*
 * Builds one of five objects, each from five providers, chosen by an index fixed at construction.
 * get calls all five providers in positional order and passes their results to the selected
 * constructor, producing a new instance per call. Only case 0 passes the results at the types the
 * fields declare; the other cases cast each result through Object to the parameter type of their
 * constructor, so the providers handed in must match the index they are paired with.
 */
package app.repository2;

import android.content.Context;

import com.mivotor.invoices.data.db.Database;

import app.analytics.Analytics;
import app.clients.ClientsListViewModel;
import app.clients2.ClientSaveUseCase;
import app.clients2.ClientsPagingConfig;
import app.clients2.GetClientsUseCase;
import app.format.UtcDateFormatter;
import app.image.AmountFormatProvider;
import javax.inject.Provider;
import app.invoice.document.PriceFormatter;
import app.items.list.ItemsViewModel;
import app.items.ItemSearchService;
import app.items.ItemsRepositoryBinding;
import app.items.ItemsRepositoryHolder;
import app.payment.EmptyPaymentOptionProvider;
import app.payment.PaymentOptionSaver;
import app.payment.ContextHolder;
import app.payment.PaymentTypeLabeler;
import app.paymentoption.PaymentOptionViewModel;
import app.stripe.reminder.StripeReminderCanceller;


public final class ContextFactory implements Provider {
  /**
   * The field names and generic types describe case 0; for other indexes this slot carries
   * whatever the fifth constructor parameter expects, such as Analytics in cases 2 to 4 or a
   * Database in case 1.
   */
  public final Provider<StripeReminderCanceller> networkProvider;

  public final Provider<AmountFormatProvider> settingsProvider;

  public final Provider<Database> databaseProvider;

  public final Provider<ui.context.ContextHolder> prefsProvider;

  public final Provider<Context> contextProvider;

  public final int index;

  /**
   * Parameter order differs from field declaration order: context, prefs, database, settings,
   * network; get relies on this order positionally.
   */
  public ContextFactory(Provider contextProvider, Provider prefsProvider,
      Provider databaseProvider, Provider settingsProvider, Provider networkProvider, int index) {
    this.index = index;
    // Each branch stores all five providers identically, so any index is accepted and no provider
    // is checked for null here.
    switch (index) {
      case 0: {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.databaseProvider = databaseProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        break;
      }
      case 1: {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.databaseProvider = databaseProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        break;
      }
      case 2: {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.databaseProvider = databaseProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        break;
      }
      case 3: {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.databaseProvider = databaseProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        break;
      }
      case 4: {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.databaseProvider = databaseProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        break;
      }
      default: {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.databaseProvider = databaseProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
      }
    }
  }

  @Override
  public Object get() {
    switch (index) {
      case 0: {
        // The only branch whose arguments need no cast, because the field generics already name
        // these types.
        return new AppSettingsStore(contextProvider.get(), prefsProvider.get(), databaseProvider.get(), settingsProvider.get(), networkProvider.get());
      }
      case 1: {
        // Java evaluates the arguments left to right, so each of the five providers is called once
        // per get in this order, and a costly provider runs on every call.
        return new PaymentReports(contextProvider.get(), (PaymentTypeLabeler) (Object) prefsProvider.get(), (PriceFormatter) (Object) databaseProvider.get(), (UtcDateFormatter) (Object) settingsProvider.get(), (Database) (Object) networkProvider.get());
      }
      case 2: {
        return new ClientsListViewModel(contextProvider.get(), (GetClientsUseCase) (Object) prefsProvider.get(), (ClientsPagingConfig) (Object) databaseProvider.get(), (ClientSaveUseCase) (Object) settingsProvider.get(), (Analytics) (Object) networkProvider.get());
      }
      case 3: {
        return new ItemsViewModel(contextProvider.get(), (ItemsRepositoryHolder) (Object) prefsProvider.get(), (ItemSearchService) (Object) databaseProvider.get(), (ItemsRepositoryBinding) (Object) settingsProvider.get(), (Analytics) (Object) networkProvider.get());
      }
    }
    // Default for index 4 and every other value without a case, including negatives; here even
    // contextProvider is cast, since the first parameter is an EmptyPaymentOptionProvider rather
    // than a Context.
    return new PaymentOptionViewModel((EmptyPaymentOptionProvider) (Object) contextProvider.get(), (PaymentTypeLabeler) (Object) prefsProvider.get(), (ContextHolder) (Object) databaseProvider.get(), (PaymentOptionSaver) (Object) settingsProvider.get(), (Analytics) (Object) networkProvider.get());
  }
}
