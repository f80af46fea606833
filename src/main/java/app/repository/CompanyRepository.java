package app.repository;

import androidx.lifecycle.LiveData;

import com.mivotor.invoices.data.entities.Company;
import com.mivotor.invoices.data.entities.Result;

import java.util.List;

import rx.RxSingle;

/**
 * Saving reports through LiveData with a Result, while inserting returns a single Rx result.
 */
public interface CompanyRepository {
    LiveData<Result<Company>> saveCompany(Company company);

    boolean hasCompany();

    RxSingle<Company> insertCompany(Company company);

    RxSingle<Company> getCompany();

    RxSingle<Boolean> checkCompanyExists();

    RxSingle<List<Company>> getCompanies(int id);
}
