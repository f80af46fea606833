/*
 * Settles the stored tutorial state on the IO dispatcher, based on whether any invoices or
 * estimates exist. With nothing stored, it saves Tutorial(true) when both counts are zero and
 * Tutorial(false) otherwise. A stored state that is on is switched off once any document exists. A
 * stored state that is off is never changed.
 */
package app.tutorial

import app.repository.AppSettings
import app.repository.EstimateRepository
import app.repository.InvoiceRepository
import com.mivotor.invoices.data.entities.Tutorial
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TutorialSync(val invoicesRepository: InvoiceRepository,
                   val estimatesRepository: EstimateRepository,
                   val accountRepository: AppSettings) {
    suspend fun syncTutorialState(){
        withContext(Dispatchers.IO) {
        val tutorialState = accountRepository.tutorial
        if (tutorialState == null || tutorialState.isOn) {
            // The store counts as empty only when both counts are zero; for example, 0 invoices
            // and 2 estimates is not empty.
            val isEmpty = invoicesRepository.invoiceCount == 0 && estimatesRepository.estimateCount == 0

            if (isEmpty) {
                if (tutorialState == null) {
                    accountRepository.tutorial = Tutorial(true)
                }
            } else {
                if (tutorialState != null) {
                    if (tutorialState.isOn) {
                        tutorialState.isOn = false
                        accountRepository.tutorial = tutorialState
                    }
                } else {
                    accountRepository.tutorial = Tutorial(false)
                }
            }
        }
    }
    }
}
