/*
 * Returns true when any of the six repositories holds data, asking them in order and stopping at
 * the first true.
 */
package app.bootstrap

class UnsyncedDataCheck(
    val bundle: RepositoryBundle
) {
    suspend fun check(): Boolean =
        bundle.invoicesRepository.hasInvoices() ||
            bundle.estimatesRepository.hasEstimates() ||
            bundle.companyRepository.hasCompany() ||
            bundle.itemsRepository.hasItems() ||
            bundle.clientsRepository.hasClients() ||
            bundle.paymentOptionsRepository.hasPaymentOptions()
}
