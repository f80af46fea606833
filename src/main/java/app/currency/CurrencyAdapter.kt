/*
 * Shows currency codes, one TextView row each, and marks as active the row equal to
 * selectedCurrency. Tapping a row only reports its currency through selectedCallback. The adapter
 * changes no state and sends no change notifications itself, so the caller sets selectedCurrency
 * or currencies and refreshes the list.
 */
package app.currency

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.attrs2.setActiveFlag
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import saldo.invoice.app.R
import saldo.utils.entities.Currency

internal class CurrencyAdapter(val selectedCallback: (Currency) -> Unit) :
    RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder>() {

    var selectedCurrency: Currency? = null

    var currencies: MutableList<Currency> = mutableListOf()

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        val currency = currencies[position]
        val selectedCurrency = selectedCurrency
        (holder.itemView as TextView).run {
            text = currency.code
            setActiveFlag(selectedCurrency != null && selectedCurrency == currency)
            // The listener is set again on every bind, so a recycled row reports the currency at
            // its current position.
            setOnSafeClickListenerWithDefaults {
                selectedCallback(currency)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, vt: Int): CurrencyViewHolder {
        return CurrencyViewHolder(parent.inflate(R.layout.item_simple_currency))
    }

    override fun getItemCount(): Int {
        return currencies.size
    }

    inner class CurrencyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
