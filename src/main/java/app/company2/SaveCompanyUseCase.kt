/*
 * Inserts a given Company by passing it straight to the repository's insertCompany.
 */
package app.company2

import app.repository.CompanyRepository
import com.mivotor.invoices.data.entities.Company

class SaveCompanyUseCase(private val companyRepository: CompanyRepository) {
    fun save(company: Company) = companyRepository.insertCompany(company)
}
