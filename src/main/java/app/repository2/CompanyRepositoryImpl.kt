/*
 * Saves Company models as CompanyEntity rows and reads them back as Company through toCompany.
 * insertCompany defers the write in a Single. saveCompany hands the same write to sourceSingle on
 * a loading LiveData and keeps the returned Disposable in disposables until the work ends.
 * Existence checks come in a blocking form and a deferred Single form, both true when the DAO
 * count is above zero.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.client.dao.CompanyDao
import app.database.createLoadingResult
import app.database.sourceSingle
import app.repository.CompanyRepository
import app.ui.flow.toCompany
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.db.entities.CompanyEntity
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.Result
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CompanyRepositoryImpl(database: Database) : CompanyRepository {
    private val companyDao: CompanyDao = database.companyDao()

    /**
     * Holds what sourceSingle returns for each saveCompany call until that call finishes.
     */
    private val disposables = CompositeDisposable()

    override fun getCompany(): Single<Company> {
        return companyDao.observeLatest().map { it.toCompany() }
    }

    override fun hasCompany(): Boolean {
        return companyDao.count() > 0
    }

    override fun checkCompanyExists(): Single<Boolean> {
        return Single.fromCallable(Callable { companyDao.count() > 0 })
    }

    override fun getCompanies(syncState: Int): Single<List<Company>> {
        return companyDao.observeBySyncState(syncState).map { list -> list.map { it.toCompany() } }
    }

    override fun insertCompany(company: Company): Single<Company> {
        return Single.fromCallable(Callable { saveCompanyToLocal(company) })
    }

    override fun saveCompany(company: Company): LiveData<Result<Company>> {
        return createLoadingResult<Company>().also { result ->
            val finished = AtomicBoolean(false)
            val subscription = AtomicReference<Disposable>()
            subscription.set(result.sourceSingle(Single.fromCallable(Callable { saveCompanyToLocal(company) })
                .doFinally {
                    finished.set(true)
                    // delete takes the Disposable out of the composite without disposing it, and
                    // get() is still null here if the work ended synchronously.
                    subscription.get()?.let { disposables.delete(it) }
                }))
            disposables.add(subscription.get())
            // After a synchronous finish the Disposable was only just added, so it is taken out
            // again to keep disposables from holding finished work.
            if (finished.get()) disposables.delete(subscription.get())
        }
    }

    private fun saveCompanyToLocal(company: Company): Company {
        companyDao.insert(
            CompanyEntity(
                id = company.id,
                address = company.address,
                businessName = company.businessName,
                email = company.email,
                logo = company.logo,
                mobilePhone = company.mobilePhone,
                ownerName = company.ownerName,
                phone = company.phone,
                signature = company.signature,
                taxId = company.taxId,
                terms = company.terms,
                website = company.website,
                updatedAt = company.updatedAt,
                archived = company.archived,
                syncState = company.syncState,
                syncError = company.syncError
            )
        )
        // Returns the input company, not a value read back from the database.
        return company
    }
}
