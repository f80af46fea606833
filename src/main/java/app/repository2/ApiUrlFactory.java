/*
 * Builds one of nine values on demand, chosen by an index fixed when the factory is constructed.
 * Indexes 0 to 7 each take one dependency from the wrapped provider, cast it to the type the
 * chosen constructor takes, and build a new object on every get call; nothing is cached. The
 * InterceptorProvider constructor sets index 8, which falls past the switch and returns the result
 * of BaseUrls.get.
 */
package app.repository2;

import android.content.Context;

import com.mivotor.invoices.data.db.Database;

import java.util.Objects;

import app.bootstrap.HasLocalAccount;
import app.bootstrap.SubscribeTopicContext;
import api.StripeService;
import javax.inject.Provider;
import app.di.InterceptorProvider;
import app.stripe.reminder.StripeReminderCanceller;
import app.reports.ReportContext;
import app.reports.ReportTitleBuilder;
import app.repository.AppSettings;
import app.network.BaseUrls;
import stripe.StripeConnectionProvider;
import theme.ThemeViewModel;

public final class ApiUrlFactory implements Provider {
  /**
   * Holds either a Provider (indexes 0 to 7) or an InterceptorProvider (index 8); its type is only
   * checked by the casts in get.
   */
  public final Object dependency;

  public final int index;

  public ApiUrlFactory(Provider dependency, int index) {
    this.index = index;
    // Every branch stores the argument unchanged, so any index, including 7 or a negative one, is
    // accepted here and only interpreted in get.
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
      default: {
        this.dependency = dependency;
      }
    }
  }

  public ApiUrlFactory(InterceptorProvider dependency) {
    index = 8;
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    switch (index) {
      case 0: {
        return new EstimateRepositoryImpl((Database) ((Provider) dependency).get());
      }
      case 1: {
        return new TimeTrackerRepositoryImpl((Database) ((Provider) dependency).get());
      }
      case 2: {
        return new SubscribeTopicContext((AppSettings) ((Provider) dependency).get());
      }
      case 3: {
        return new HasLocalAccount((AppSettings) ((Provider) dependency).get());
      }
      case 4: {
        return new StripeReminderCanceller((Context) ((Provider) dependency).get());
      }
      case 5: {
        return new ReportTitleBuilder((ReportContext) ((Provider) dependency).get());
      }
      case 6: {
        return new StripeConnectionProvider((StripeService) ((Provider) dependency).get());
      }
      case 7: {
        return new ThemeViewModel((AppSettings) ((Provider) dependency).get());
      }
    }
    // Reached for any index without a case, so an instance built through the Provider constructor
    // with such an index fails this cast unless that object is also an InterceptorProvider.
    Objects.requireNonNull((InterceptorProvider) dependency);
    // The code's URL unless the api.url setting names another host (see BaseUrls). The module is
    // checked for null but otherwise unused.
    return BaseUrls.get("api.url", "https://api.example/api/");
  }
}
