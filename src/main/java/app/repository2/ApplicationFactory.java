/*
 * Builds one of eleven objects on demand, picked by an index fixed in the constructor. Indexes 0
 * to 9 unwrap the stored provider, cast its result to what the chosen constructor takes, and
 * return a fresh instance per get call. The InterceptorProvider constructor fixes index 10, which
 * skips the switch and returns a themed context wrapper. One field serves both shapes, so the
 * constructor used and the index must agree.
 */
package app.repository2;

import android.content.Context;

import com.mivotor.invoices.data.db.Database;

import java.util.Objects;

import saldo.invoice.app.R;
import app.bootstrap.StripeConfiguredCheck;
import app.bootstrap.UnsubscribeTopicContext;
import app.account.GetCurrencyListUseCase;
import app.badges.DeleteBadge;
import app.threading.CurrencyListViewModel;
import app.image.UriBitmapEncoder;
import javax.inject.Provider;
import app.items.ItemSearchService;
import app.images.SignatureUriProvider;
import app.di.InterceptorProvider;
import app.payment.PaymentTypeLabeler;
import app.repository.AppSettings;
import app.repository.BadgeRepository;
import app.repository.ImageStore;
import app.repository.ItemRepository;
import androidx.appcompat.view.ContextThemeWrapper;

public final class ApplicationFactory implements Provider {
  /**
   * Provider for indexes 0 to 9, InterceptorProvider for index 10; get relies on that pairing when
   * casting.
   */
  public final Object dependency;

  public final int index;

  public ApplicationFactory(Provider dependency, int index) {
    this.index = index;
    // All branches assign the same way; the index is only acted on in get, so out-of-range values
    // are not rejected here.
    switch (index) {
      case 0: {
        this.dependency = dependency;
        break;
      }
      case 1: {
        this.dependency = dependency;
        break;
      }
      case 2: {
        this.dependency = dependency;
        break;
      }
      case 3: {
        this.dependency = dependency;
        break;
      }
      case 4: {
        this.dependency = dependency;
        break;
      }
      case 5: {
        this.dependency = dependency;
        break;
      }
      case 6: {
        this.dependency = dependency;
        break;
      }
      case 7: {
        this.dependency = dependency;
        break;
      }
      case 8: {
        this.dependency = dependency;
        break;
      }
      case 9: {
        this.dependency = dependency;
        break;
      }
      default: {
        this.dependency = dependency;
      }
    }
  }

  public ApplicationFactory(InterceptorProvider dependency) {
    index = 10;
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    switch (index) {
      case 0: {
        return new CompanyRepositoryImpl((Database) ((Provider) dependency).get());
      }
      case 1: {
        return new RemoteConfigPrefs((Context) ((Provider) dependency).get());
      }
      case 2: {
        return new UnsubscribeTopicContext((AppSettings) ((Provider) dependency).get());
      }
      case 3: {
        return new StripeConfiguredCheck((AppSettings) ((Provider) dependency).get());
      }
      case 4: {
        return new DeleteBadge((BadgeRepository) ((Provider) dependency).get());
      }
      case 5: {
        return new UriBitmapEncoder((Context) ((Provider) dependency).get());
      }
      case 6: {
        return new SignatureUriProvider((ImageStore) ((Provider) dependency).get());
      }
      case 7: {
        return new ItemSearchService((ItemRepository) ((Provider) dependency).get());
      }
      case 8: {
        return new PaymentTypeLabeler((Context) ((Provider) dependency).get());
      }
      case 9: {
        return new CurrencyListViewModel((GetCurrencyListUseCase) ((Provider) dependency).get());
      }
    }
    // Any index without a case lands here, so the stored object must be an InterceptorProvider or
    // this cast throws ClassCastException.
    InterceptorProvider module = (InterceptorProvider) dependency;
    Objects.requireNonNull(module);
    // The wrapper is built on the application-wide context rather than on the module's context
    // itself, with the app theme layered over it; a null module context would throw here even
    // though the module check above passed.
    return new ContextThemeWrapper(module.context.getApplicationContext(), R.style.AppTheme);
  }
}
