/*
 * Builds one of six objects from two providers, chosen by an index fixed at construction. Each get
 * calls the first provider, then the database provider, and passes both results to a new instance
 * of the selected type. Only case 0 uses them at their declared types; the other cases cast each
 * through Object to their constructor's parameters, and index 5 or any other unmatched value
 * builds the final type.
 */
package app.repository2;

import android.content.Context;

import com.mivotor.invoices.data.db.Database;

import app.bootstrap.AccountQueryContext;
import app.bootstrap.SaveLocalAccount;
import app.bootstrap.SubscriptionStatusUpdater;
import app.account.AccountRepositoryHolder;
import currencyformat.CurrencyFormatViewModel;
import app.imagepicker.RecentFilesViewModel;
import javax.inject.Provider;
import app.invoice.document.AmountFormatter;
import app.invoice.document.PriceFormatter;
import app.images.LogoFilesProvider;
import app.images.ImagesRepositoryHolder;
import app.payment.PaymentOptionsLoader;
import payment.holders.PaymentRepositoryHolder;
import app.repository.AppSettings;
import app.repository.PaymentOptionRepository;

public final class RepositoryFactory implements Provider {
  /**
   * Named and typed for case 0 only; in other cases it carries the second constructor argument,
   * for example a PaymentOptionRepository in case 3.
   */
  public final Provider<Database> databaseProvider;

  public final Provider<PaymentRepositoryHolder> firstProvider;

  public final int index;

  /**
   * The first parameter is stored in firstProvider even though databaseProvider is declared first;
   * get always passes firstProvider's result as the first argument.
   */
  public RepositoryFactory(Provider firstProvider, Provider databaseProvider,
      int index) {
    this.index = index;
    switch (index) {
      case 0: {
        this.firstProvider = firstProvider;
        this.databaseProvider = databaseProvider;
        break;
      }
      case 1: {
        this.firstProvider = firstProvider;
        this.databaseProvider = databaseProvider;
        break;
      }
      case 2: {
        this.firstProvider = firstProvider;
        this.databaseProvider = databaseProvider;
        break;
      }
      case 3: {
        this.firstProvider = firstProvider;
        this.databaseProvider = databaseProvider;
        break;
      }
      case 4: {
        this.firstProvider = firstProvider;
        this.databaseProvider = databaseProvider;
        break;
      }
      default: {
        this.firstProvider = firstProvider;
        this.databaseProvider = databaseProvider;
      }
    }
  }

  @Override
  public Object get() {
    switch (index) {
      case 0: {
        return new InvoiceRepositoryImpl(firstProvider.get(), databaseProvider.get());
      }
      case 1: {
        return new SubscriptionStatusUpdater((AccountQueryContext) (Object) firstProvider.get(), (SaveLocalAccount) (Object) databaseProvider.get());
      }
      case 2: {
        // Builds a new PriceFormatter per call; CurrencyFormatViewModel in the final branch takes
        // a PriceFormatter second, the type this case produces.
        return new PriceFormatter((AppSettings) (Object) firstProvider.get(), (AmountFormatter) (Object) databaseProvider.get());
      }
      case 3: {
        return new PaymentOptionsLoader((Context) (Object) firstProvider.get(), (PaymentOptionRepository) (Object) databaseProvider.get());
      }
      case 4: {
        return new RecentFilesViewModel((ImagesRepositoryHolder) (Object) firstProvider.get(), (LogoFilesProvider) (Object) databaseProvider.get());
      }
    }
    return new CurrencyFormatViewModel((AccountRepositoryHolder) (Object) firstProvider.get(), (PriceFormatter) (Object) databaseProvider.get());
  }
}
