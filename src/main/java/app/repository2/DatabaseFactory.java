/*
 * Selects at construction which of eleven objects get will build. Indexes 0 to 9 each read one
 * dependency from the stored provider, such as a Database, Context, repository or settings object,
 * cast it, and wrap it in a new instance per call. The InterceptorProvider constructor fixes index
 * 10, whose branch only null-checks the module and returns a new LazyDatabaseHolder.
 */
package app.repository2;

import android.content.Context;

import com.mivotor.invoices.data.db.Database;

import java.util.Objects;

import app.account.AccountRepositoryHolder;
import app.badges.CreateBadge;
import billing2.LazyDatabaseHolder;
import app.clients2.ClientSaveUseCase;
import app.company2.SaveCompanyUseCase;
import app.export.CsvExporter;
import javax.inject.Provider;
import app.images.LogoFilesProvider;
import app.di.InterceptorProvider;
import app.payment.ContextHolder;
import app.remoteconfig.ConfigRepositoryHolder;
import app.repository.AppSettings;
import app.repository.BadgeRepository;
import app.repository.ClientRepository;
import app.repository.CompanyRepository;
import app.repository.InAppUpdateSettings;
import app.repository.ImageStore;

public final class DatabaseFactory implements Provider {
  /**
   * Holds a Provider for indexes 0 to 9 and an InterceptorProvider for index 10; get casts
   * according to the index, so the two must agree.
   */
  public final Object dependency;

  public final int index;

  public DatabaseFactory(Provider dependency, int index) {
    this.index = index;
    // The switch does not vary the assignment; an index outside 0 to 10 is stored as is and later
    // reaches the InterceptorProvider branch.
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

  public DatabaseFactory(InterceptorProvider dependency) {
    index = 10;
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    switch (index) {
      case 0: {
        return new BadgeRepositoryImpl((Database) ((Provider) dependency).get());
      }
      case 1: {
        return new LocalPaymentOptionRepository((Database) ((Provider) dependency).get());
      }
      case 2: {
        return new CsvExporter((Context) ((Provider) dependency).get());
      }
      case 3: {
        return new CreateBadge((BadgeRepository) ((Provider) dependency).get());
      }
      case 4: {
        return new ClientSaveUseCase((ClientRepository) ((Provider) dependency).get());
      }
      case 5: {
        return new SaveCompanyUseCase((CompanyRepository) ((Provider) dependency).get());
      }
      case 6: {
        return new LogoFilesProvider((ImageStore) ((Provider) dependency).get());
      }
      case 7: {
        return new ContextHolder((Context) ((Provider) dependency).get());
      }
      case 8: {
        return new ConfigRepositoryHolder((InAppUpdateSettings) ((Provider) dependency).get());
      }
      case 9: {
        return new AccountRepositoryHolder((AppSettings) ((Provider) dependency).get());
      }
    }
    // The cast and check run before construction, so a null module fails with NullPointerException
    // and a wrongly typed one with ClassCastException, even though LazyDatabaseHolder takes no
    // arguments.
    Objects.requireNonNull((InterceptorProvider) dependency);
    return new LazyDatabaseHolder();
  }
}
