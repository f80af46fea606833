/*
 * Company storage: saveCompany reports its outcome as LiveData wrapping a Result, insertCompany
 * and the lookups return Rx Single, hasCompany answers synchronously, and checkCompanyExists
 * answers through a Single.
 */
package app.repository;

import androidx.lifecycle.LiveData;

import com.mivotor.invoices.data.entities.Company;
import com.mivotor.invoices.data.entities.Result;

import java.util.List;

import io.reactivex.Single;

public interface CompanyRepository {
    LiveData<Result<Company>> saveCompany(Company company);

    boolean hasCompany();

    Single<Company> insertCompany(Company company);

    Single<Company> getCompany();

    Single<Boolean> checkCompanyExists();

    Single<List<Company>> getCompanies(int id);
}
