/*
 * Groups the dependencies that company uploads need. uploadUriIfNeed is a plain constructor
 * parameter, not a property, so it is not kept.
 */
package app.sync4

import api.CompanySyncService
import errors.LogicErrorExtractor
import handler.ServiceHolder
import app.repository.CompanyRepository
import app.sorting.CompanyUseCase

class CompanySyncUseCases(
  val getCompaniesForUpload: CompanyUseCase,
  uploadUriIfNeed: ServiceHolder,
  val extractLogicError: LogicErrorExtractor,
  val companyService: CompanySyncService,
  val companyRepository: CompanyRepository
)
