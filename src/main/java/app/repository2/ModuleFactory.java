/*
 * Builds one of twelve objects on each get call, chosen by an index fixed at construction. Indexes
 * 0 to 10 cast the stored provider's result to the single type the chosen constructor takes and
 * pass it to a new instance. The InterceptorProvider constructor fixes index 11, which delegates
 * to the static createSettings and yields a new UtcDateFormatter.
 */
package app.repository2;

import android.content.Context;

import java.util.Objects;

import app.bootstrap.UserEmailProvider;
import app.analytics.Analytics;
import app.clients2.ClientsCountHeaderMapper;
import app.database.AppMigrations;
import app.format.UtcDateFormatter;
import javax.inject.Provider;
import app.items.ItemsRepositoryBinding;
import app.login.AuthStateChecker;
import app.images.LogoUriProvider;
import app.images.SignatureUploader;
import app.di.InterceptorProvider;
import payment.holders.PaymentRepositoryHolder;
import app.rateus.RateUsViewModel;
import app.repository.AppSettings;
import app.repository.ImageStore;
import app.repository.ItemRepository;
import app.repository.PaymentWriter;
import app.auth2.UpdateActionAnalyticsEvent;

public final class ModuleFactory implements Provider {
  /**
   * Provider for indexes 0 to 10, InterceptorProvider for index 11; which constructor overload was
   * used decides which.
   */
  public final Object dependency;

  public final int index;

  public ModuleFactory(Provider dependency, int index) {
    this.index = index;
    // All branches assign alike; an index of 11 or more passed here would later reach
    // createSettings and fail its cast unless the provider is also an InterceptorProvider.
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

  public ModuleFactory(InterceptorProvider dependency) {
    index = 11;
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    switch (index) {
      case 0: {
        return new ConfirmationCodeStore((Context) ((Provider) dependency).get());
      }
      case 1: {
        return new AppMigrations((Context) ((Provider) dependency).get());
      }
      case 2: {
        return new UserEmailProvider((AppSettings) ((Provider) dependency).get());
      }
      case 3: {
        return new AuthStateChecker((AppSettings) ((Provider) dependency).get());
      }
      case 4: {
        return new ClientsCountHeaderMapper((Context) ((Provider) dependency).get());
      }
      case 5: {
        return new LogoUriProvider((ImageStore) ((Provider) dependency).get());
      }
      case 6: {
        return new SignatureUploader((ImageStore) ((Provider) dependency).get());
      }
      case 7: {
        return new ItemsRepositoryBinding((ItemRepository) ((Provider) dependency).get());
      }
      case 8: {
        return new PaymentRepositoryHolder((PaymentWriter) ((Provider) dependency).get());
      }
      case 9: {
        return new RateUsViewModel((Analytics) ((Provider) dependency).get());
      }
      case 10: {
        return new UpdateActionAnalyticsEvent((Analytics) ((Provider) dependency).get());
      }
    }
    // Falls through from the switch for index 11 and any other unmatched index.
    return ModuleFactory.createSettings((InterceptorProvider) dependency);
  }

  /**
   * Static so it can be called without a factory instance; the module is only null-checked, and
   * the formatter is built without it, fresh on each call.
   */
  public static UtcDateFormatter createSettings(InterceptorProvider dependency) {
    Objects.requireNonNull(dependency);
    return new UtcDateFormatter();
  }
}
