package amountlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import saldo.utils.entities.AmountFormat

/** View model of the amount format sheet: the formats the settings offer. */
class AmountsViewModel(val accountRepository: AppSettings) : ViewModel() {
    val amountFormats = MutableLiveData<List<AmountFormat>>(accountRepository.amountFormats)
}
