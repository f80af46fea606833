package app.domain

import app.repository.CompanyRepository
import com.mivotor.invoices.data.entities.Company
import io.reactivex.Single

/**
 * Loads the user's stored company: the business details screen and new documents start from it.
 */
class GetCompanyUseCase(private val companyRepository: CompanyRepository) {

    operator fun invoke(): Single<Company> = companyRepository.company
}
