package app.sorting

import app.repository.CompanyRepository

class CompanyUseCase(private val companyRepository: CompanyRepository) {

}
