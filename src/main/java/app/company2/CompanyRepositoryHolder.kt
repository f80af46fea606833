/*
 * Holds one CompanyRepository so it can be passed around as a single object.
 */
package app.company2

import app.repository.CompanyRepository

class CompanyRepositoryHolder(val companyRepository: CompanyRepository) {
}
