/*
 * Builds one of eighteen objects, each from three providers, selected by an index fixed when the
 * factory is created. get reads the three providers in positional order and hands their results to
 * the constructor for that index, returning a new instance per call; nothing is cached between
 * calls. The declared generic types fit only case 0; every other case casts each result through
 * Object to whatever its constructor takes, so each index needs providers that yield those types.
 * Index 17 and any other index without a case fall to the final constructor.
 */
package app.repository2;

import android.content.Context;

import com.google.gson.Gson;
import com.mivotor.invoices.data.db.Database;

import app.bootstrap.CheckUserSubscription;
import app.bootstrap.HasLocalAccount;
import app.bootstrap.AccountQueryContext;
import app.bootstrap.SaveLocalAccount;
import app.bootstrap.SubscribeTopicContext;
import app.bootstrap.SubscriptionGate;
import app.bootstrap.UserEmailProvider;
import app.analytics.Analytics;
import api.ClientSyncService;
import api.CompanySyncService;
import api.EstimateSyncService;
import api.FeedbackService;
import api.InvoiceSyncService;
import api.ItemSyncService;
import api.PaymentOptionSyncService;
import api.StripeService;
import app.badges.CreateBadge;
import app.repository.ClientRepository;
import app.clients2.ClientsCountHeaderMapper;
import app.clients2.ClientsPagingConfig;
import app.clients2.GetClientsUseCase;
import app.company2.SaveCompanyUseCase;
import app.repository.EstimateRepository;
import app.feedback.FeedbackViewModel;
import app.format.DateFormatter;
import app.format.UtcDateFormatter;
import javax.inject.Provider;
import app.repository.InvoiceRepository;
import app.invoice.document.PriceFormatter;
import app.repository.ItemRepository;
import app.auth.AuthInterceptor;
import app.paging.GetPagingConfig;
import app.payment.editor.PaymentEditorViewModel;
import app.payment.PaymentOptionSaver;
import app.payment.PaymentOptionsLoader;
import payment.holders.PaymentTypeLabelHolder;
import app.repository.AppSettings;
import app.clients2.ClientFlowProvider;
import app.di2.EstimateSaver;
import app.invoice.document.InvoiceSaver;
import app.items.ItemsRepositoryProvider;
import stripe.StripeRepository;
import app.repository2.SalesReportRepository;
import app.billing.stripe.StripeConnectViewModel;
import app.sync3.ClientSync;
import app.sync3.CompanySync;
import app.sync3.EstimateSync;
import app.sync3.InvoiceSync;
import app.sync3.ItemSync;
import app.sync3.PaymentOptionSync;
import app.sync2.SyncDependencies;
import app.sync2.SyncStatusProvider;
import app.auth2.UpdateActionBadgesAndPushes;
import app.auth2.UpdateActionFixClientsIds;

public final class MainFactory implements Provider {
  /**
   * Field names and types follow case 0 (price formatter, UTC date formatter, database); for other
   * indexes these slots carry unrelated dependencies, for instance the sync service in cases 7 to
   * 12.
   */
  public final Provider<PriceFormatter> firstProvider;

  public final Provider<UtcDateFormatter> secondProvider;

  public final Provider<Database> thirdProvider;

  public final int index;

  /**
   * Neither the providers nor the index are validated; a null provider only fails when get first
   * calls it.
   */
  public MainFactory(Provider firstProvider, Provider secondProvider,
      Provider thirdProvider, int index) {
    this.index = index;
    // Every branch assigns the same three fields, so a new index needs no change here, only a new
    // case in get.
    switch (index) {
      case 0: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 1: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 2: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 3: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 4: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 5: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 6: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 7: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 8: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 9: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 10: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 11: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 12: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 13: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 14: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 15: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      case 16: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        break;
      }
      default: {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
      }
    }
  }

  @Override
  public Object get() {
    switch (index) {
      case 0: {
        // The only case that uses the provider results at their declared types, so it needs no
        // casts.
        return new SalesReportRepository(firstProvider.get(), secondProvider.get(), thirdProvider.get());
      }
      case 1: {
        // The third provider must yield a String here, whatever its declared generic type, or the
        // cast fails.
        return new AuthInterceptor((AppSettings) (Object) firstProvider.get(), (Gson) (Object) secondProvider.get(), (String) (Object) thirdProvider.get());
      }
      case 2: {
        return new SubscriptionGate((CheckUserSubscription) (Object) firstProvider.get(), (InvoiceRepository) (Object) secondProvider.get(), (EstimateRepository) (Object) thirdProvider.get());
      }
      case 3: {
        // Takes paging config, header mapper and repository in that order; case 4 uses the same
        // three types with the last two swapped, so one provider triple reused for both indexes
        // would fail at the casts.
        return new GetClientsUseCase((GetPagingConfig) (Object) firstProvider.get(), (ClientsCountHeaderMapper) (Object) secondProvider.get(), (ClientRepository) (Object) thirdProvider.get());
      }
      case 4: {
        return new ClientsPagingConfig((GetPagingConfig) (Object) firstProvider.get(), (ClientRepository) (Object) secondProvider.get(), (ClientsCountHeaderMapper) (Object) thirdProvider.get());
      }
      case 5: {
        // Needs the Stripe service, an account query context and the local-account saver in that
        // order; a new StripeRepository is built on each get, so a single shared instance would
        // have to be held elsewhere.
        return new StripeRepository((StripeService) (Object) firstProvider.get(), (AccountQueryContext) (Object) secondProvider.get(), (SaveLocalAccount) (Object) thirdProvider.get());
      }
      case 6: {
        return new SyncStatusProvider((Context) (Object) firstProvider.get(), (SyncDependencies) (Object) secondProvider.get(), (HasLocalAccount) (Object) thirdProvider.get());
      }
      case 7: {
        // Cases 7 to 12 share one pattern: a sync service first, AppSettings second, and a
        // type-specific saver or provider third; only the second slot has the same type across
        // them.
        return new ClientSync((ClientSyncService) (Object) firstProvider.get(), (AppSettings) (Object) secondProvider.get(), (ClientFlowProvider) (Object) thirdProvider.get());
      }
      case 8: {
        return new CompanySync((CompanySyncService) (Object) firstProvider.get(), (AppSettings) (Object) secondProvider.get(), (SaveCompanyUseCase) (Object) thirdProvider.get());
      }
      case 9: {
        // Cases 9 and 10 differ only in the service and saver types, so swapping their indexes
        // would mismatch both casts.
        return new EstimateSync((EstimateSyncService) (Object) firstProvider.get(), (AppSettings) (Object) secondProvider.get(), (EstimateSaver) (Object) thirdProvider.get());
      }
      case 10: {
        return new InvoiceSync((InvoiceSyncService) (Object) firstProvider.get(), (AppSettings) (Object) secondProvider.get(), (InvoiceSaver) (Object) thirdProvider.get());
      }
      case 11: {
        return new ItemSync((ItemSyncService) (Object) firstProvider.get(), (AppSettings) (Object) secondProvider.get(), (ItemsRepositoryProvider) (Object) thirdProvider.get());
      }
      case 12: {
        return new PaymentOptionSync((PaymentOptionSyncService) (Object) firstProvider.get(), (AppSettings) (Object) secondProvider.get(), (PaymentOptionSaver) (Object) thirdProvider.get());
      }
      case 13: {
        return new PaymentEditorViewModel((PaymentOptionsLoader) (Object) firstProvider.get(), (PaymentTypeLabelHolder) (Object) secondProvider.get(), (DateFormatter) (Object) thirdProvider.get());
      }
      case 14: {
        // Takes a UserEmailProvider third, the type ModuleFactory builds for its index 2.
        return new FeedbackViewModel((FeedbackService) (Object) firstProvider.get(), (AppSettings) (Object) secondProvider.get(), (UserEmailProvider) (Object) thirdProvider.get());
      }
      case 15: {
        // Takes a StripeRepository third, the type case 5 of this factory produces.
        return new StripeConnectViewModel((Analytics) (Object) firstProvider.get(), (AccountQueryContext) (Object) secondProvider.get(), (StripeRepository) (Object) thirdProvider.get());
      }
      case 16: {
        return new UpdateActionBadgesAndPushes((Analytics) (Object) firstProvider.get(), (CreateBadge) (Object) secondProvider.get(), (SubscribeTopicContext) (Object) thirdProvider.get());
      }
    }
    // Reached for index 17 and any other unmatched value; the third provider is passed without a
    // cast, so here it is used at its declared Database type.
    return new UpdateActionFixClientsIds((Analytics) (Object) firstProvider.get(), (Context) (Object) secondProvider.get(), thirdProvider.get());
  }
}
