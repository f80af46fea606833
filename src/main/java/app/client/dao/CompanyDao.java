/*
 * Declares the company operations implemented below: a newest-row Single, a sync-state Single, a
 * row count and an insert.
 */
package app.client.dao;

import com.mivotor.invoices.data.db.entities.CompanyEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * DAO for the company table.
 */
public abstract class CompanyDao {
  public abstract Single<CompanyEntity> observeLatest();

  public abstract long insert(CompanyEntity company);

  public abstract int count();

  public abstract Single<List<CompanyEntity>> observeBySyncState(int state);
}
