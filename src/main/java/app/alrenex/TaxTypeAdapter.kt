/*
 * RecyclerView adapter that lists the three tax types in a fixed order, each in an item_modal_row
 * text view. Binding a row sets its label, marks it active when it matches selectedType, and
 * attaches a click that passes its type to listener. selectedType is read only while binding, so
 * rows show a change only after they are bound again.
 */
package app.alrenex

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.attrs2.setActiveFlag
import app.ui.util.inflate2
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.data.entities.TaxType
import saldo.invoice.app.R

class TaxTypeAdapter(private val listener: (TaxType) -> Unit) : RecyclerView.Adapter<TaxTypeAdapter.TaxTypeViewHolder>() {

    /**
     * Position order is 0 On_total, 1 Per_item, 2 None, and getItemCount follows this list.
     */
    private val types = listOf(TaxType.On_total, TaxType.Per_item, TaxType.None)

    /**
     * With null, no row is marked active.
     */
    var selectedType: TaxType? = null

    inner class TaxTypeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holderTaxType: TaxTypeViewHolder, position: Int) {
        val taxType = types[position]
        (holderTaxType.itemView.findViewById(R.id.modalRow) as AppCompatTextView)
            .setText(
                when (taxType) {
                    TaxType.Per_item -> R.string.text_per_item
                    TaxType.On_total -> R.string.text_on_total
                    TaxType.None -> R.string.text_none
                }
            )
        (holderTaxType.itemView.findViewById(R.id.modalRow) as AppCompatTextView)
            .setActiveFlag(taxType == selectedType)
        /**
         * The click handler is attached again on each bind, so a recycled row reports the type at
         * its current position.
         */
        holderTaxType.itemView.setOnSafeClickListenerWithDefaults {
            listener.invoke(taxType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaxTypeViewHolder {
        return TaxTypeViewHolder(parent.inflate2(R.layout.item_modal_row))
    }

    override fun getItemCount(): Int {
        return types.size
    }

}
