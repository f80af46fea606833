/*
 * A RecyclerView adapter over a fixed list of string resource ids. Each holder is a centred
 * TextView created in onCreateViewHolder and given the string at its position in onBindViewHolder.
 */
package softpaywall

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import saldo.invoice.app.R

/**
 * The pages of what the subscription gives, one per row of the paywall's swipeable list.
 */
class FeaturesAdapter(context: Context? = null) : RecyclerView.Adapter<FeaturesAdapter.FeatureViewHolder>() {

    private val features = listOf(R.string.text_paywall_feature_documents)

    override fun getItemCount() = features.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeatureViewHolder(
        TextView(parent.context).apply {
            // Each row is as wide as the parent when it is created, so one feature fills one page.
            layoutParams = RecyclerView.LayoutParams(parent.width, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
        }
    )

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        (holder.itemView as TextView).setText(features[position])
    }

    class FeatureViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
