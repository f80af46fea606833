/*
 * Runs the repository's currency lookup on the IO dispatcher. The calling coroutine suspends until
 * the list is returned.
 */
package app.reports

import app.repository.InvoiceRepository
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import saldo.utils.entities.Currency

class CurrencyListUseCase(val invoicesRepository:InvoiceRepository){
suspend fun getCurrencies():List<Currency>{
  return withContext(Dispatchers.IO,{invoicesRepository.getCurrencies()})
}
}
