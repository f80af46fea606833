/*
 * Holds the company repository for callers and defines no methods of its own.
 */
package app.sorting

import app.repository.CompanyRepository

class CompanyUseCase(val companyRepository: CompanyRepository) {

}
