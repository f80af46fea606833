/*
 * Local cache of payment options backed by the settings DAO: writes convert options with
 * toPaymentOptionEntity, and reads convert entities back with toPaymentOption.
 * replacePaymentOptions, getCachedPaymentOptions and hasPaymentOptions run synchronously on the
 * caller's thread, while save, full list and paging return a Single.
 */
package app.repository2

import app.repository.PaymentOptionRepository
import app.ui.flow.toPaymentOptionEntity
import app.ui.flow.toPaymentOption
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.Single

class LocalPaymentOptionRepository(
    db: Database,
) : PaymentOptionRepository {

    // Emits the option only when the insert returned a row id
    override fun savePaymentOption(paymentOption: PaymentOption): Single<PaymentOption?> = this.paymentOptionDao.insertOption(paymentOption.toPaymentOptionEntity()).map { rowId ->
        if (rowId > 0) paymentOption else null
    }

    override fun replacePaymentOptions(paymentOptions: List<PaymentOption>) {
        val entities = paymentOptions.map { it.toPaymentOptionEntity() }
        // Inserts every converted entity in one DAO call; an empty list passes an empty list
        // through.
        paymentOptionDao.insertAll(entities)
    }

    override fun getCachedPaymentOptions(): List<PaymentOption> {
        val entities = paymentOptionDao.getActiveOptions()
        return entities.map { it.toPaymentOption() }
    }

    override fun getAllPaymentOptions(): Single<List<PaymentOption>> {
        return paymentOptionDao.observeActiveOptions().map { list ->
            list.map { it.toPaymentOption() }
        }
    }

    override fun hasPaymentOptions(): Boolean {
        return paymentOptionDao.count() > 0
    }

    override fun getPaymentOptionsPage(offset: Int): Single<List<PaymentOption>> {
        // The offset goes straight to the DAO, which decides page size and which rows belong to
        // the page.
        return paymentOptionDao.getOptionsBySyncState(offset).map {
            it.map { it.toPaymentOption() }
        }
    }

    private val paymentOptionDao = db.settingsDao()
}
