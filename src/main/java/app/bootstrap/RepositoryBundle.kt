/*
 * Groups six repositories so that UnsyncedDataCheck can ask each of them whether it holds any
 * data, using a single constructor argument.
 */
package app.bootstrap

import app.repository.ClientRepository
import app.repository.CompanyRepository
import app.repository.EstimateRepository
import app.repository.InvoiceRepository
import app.repository.ItemRepository
import app.repository.PaymentOptionRepository

class RepositoryBundle(
    val invoicesRepository: InvoiceRepository,
    val estimatesRepository: EstimateRepository,
    val companyRepository: CompanyRepository,
    val itemsRepository: ItemRepository,
    val clientsRepository: ClientRepository,
    val paymentOptionsRepository: PaymentOptionRepository
)
