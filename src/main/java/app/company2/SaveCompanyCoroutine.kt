/*
 * Saves one fixed Company when invoked, by calling saveCompany on the holder's repository.
 */
package app.company2

import com.mivotor.invoices.data.entities.Company

class SaveCompanyCoroutine(private val companyUseCase: CompanyRepositoryHolder,private val company: Company) {
    suspend operator fun invoke() = companyUseCase.companyRepository.saveCompany(company)
}
