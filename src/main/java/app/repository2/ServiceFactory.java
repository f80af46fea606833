/*
 * Builds one of nine objects, picked by an index fixed at construction, each from a single
 * dependency. Indexes 0 to 7 cast the stored provider's result to a Context, Database, AppSettings
 * or PaymentOptionRepository and build a new instance per call. Index 8, set by the
 * InterceptorProvider constructor, uses the module only for a null check and returns a new
 * DateFormatter.
 */
package app.repository2;

import android.content.Context;

import com.mivotor.invoices.data.db.Database;

import java.util.Objects;

import app.bootstrap.SaveLocalAccount;
import storage.UriDeleterContext;
import app.contacts.ContactsLookup;
import export.ContextHolder;
import app.format.DateFormatter;
import javax.inject.Provider;
import app.di.InterceptorProvider;
import app.payment.PaymentOptionSaver;
import app.reports.ReportContext;

import app.repository.AppSettings;
import app.repository.PaymentOptionRepository;

public final class ServiceFactory implements Provider {
  public final Object dependency;

  public final int index;

  public ServiceFactory(Provider dependency, int index) {
    this.index = index;
    // There is no case 7 here, yet get handles 7; the default branch stores the provider the same
    // way, so index 7 still works.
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

  public ServiceFactory(InterceptorProvider dependency) {
    index = 8;
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    switch (index) {
      case 0: {
        return new LocalItemRepository((Database) ((Provider) dependency).get());
      }
      case 1: {
        return new ContactsLookup((Context) ((Provider) dependency).get());
      }
      case 2: {
        return new SaveLocalAccount((AppSettings) ((Provider) dependency).get());
      }
      case 3: {
        // Cases 3 and 5 build two different ContextHolder classes from different packages, both
        // from a Context; the index alone decides which one a caller receives.
        return new ContextHolder((Context) ((Provider) dependency).get());
      }
      case 4: {
        return new PaymentOptionSaver((PaymentOptionRepository) ((Provider) dependency).get());
      }
      case 5: {
        return new app.context.ContextHolder((Context) ((Provider) dependency).get());
      }
      case 6: {
        return new ReportContext((Context) ((Provider) dependency).get());
      }
      case 7: {
        return new UriDeleterContext((Context) ((Provider) dependency).get());
      }
    }
    // Reached for index 8 and any other unmatched value; the stored object must be an
    // InterceptorProvider or the cast throws.
    Objects.requireNonNull((InterceptorProvider) dependency);
    return new DateFormatter();
  }
}
