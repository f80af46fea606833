/*
 * Shows payment options as rows in a RecyclerView, diffing each submitted list off the main thread
 * with AsyncListDiffer. Each bound row shows the option name, marks itself active when checked,
 * and on a click passes its item to the constructor's listener through OptionClickHandler. The
 * diff callback treats rows with the same type as the same item and compares full contents to
 * decide whether a row is rebound.
 */
package app.payment.editor

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.attrs2.setActiveFlag
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import saldo.invoice.app.R

class PaymentOptionsAdapter(

    val listener: (PaymentOptionItem) -> Unit,
) : RecyclerView.Adapter<PaymentOptionsAdapter.PaymentOptionViewHolder>() {

    private val differ = AsyncListDiffer(
        this,
        PaymentOptionDiffCallback()
    )

    /** The differ, for the dialog that submits the options. */
    val optionsDiffer get() = differ

    override fun getItemCount() = differ.currentList.count()

    override fun onBindViewHolder(holder: PaymentOptionViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.modalRow).run {
            text = item.name
            setActiveFlag(item.isChecked)
        }
        // A new handler is attached at each bind, so a click reports the item bound now rather
        // than one from an earlier position.
        holder.itemView.setOnSafeClickListenerWithDefaults(listener = OptionClickHandler(holder, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PaymentOptionViewHolder(parent.inflate(R.layout.item_modal_row))


    inner class PaymentOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val adapter get() = this@PaymentOptionsAdapter
    }
}

class PaymentOptionDiffCallback : DiffUtil.ItemCallback<PaymentOptionItem>() {

    override fun areItemsTheSame(oldItem: PaymentOptionItem, newItem: PaymentOptionItem) =
        oldItem.type == newItem.type

    override fun areContentsTheSame(oldItem: PaymentOptionItem, newItem: PaymentOptionItem) =
        oldItem == newItem

}
