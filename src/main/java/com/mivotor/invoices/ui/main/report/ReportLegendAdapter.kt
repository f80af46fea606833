/*
 * Renders a report chart legend in a RecyclerView with three layouts chosen by state: every entry,
 * the first four entries plus a combined "other" row, or all entries with no toggle. The adapter's
 * state drives getItemCount and getItemViewType. The more/less row's click callback writes a new
 * state back into the adapter and forces a full rebind.
 */
package com.mivotor.invoices.ui.main.report

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.attrs2.getChartColor
import app.ui.util.getThemeColor
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListener

import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportLine

import kotlinx.android.synthetic.main.item_report_legend.view.*
import kotlinx.android.synthetic.main.item_report_legend_more_less.view.*

import saldo.invoice.app.R

import kotlin.math.roundToInt

/**
 * Each data pair holds a report line and its percentage; title and value pick which formatted
 * field fills each row's two texts, and otherValue with otherPercent feed only the collapsed
 * "other" row.
 */
class ReportLegendAdapter(
    private val data: List<Pair<ReportLine, Double>>,
    private var title: ReportField.Type,
    private var value: ReportField.Type,
    private var otherValue: String?,
    private var otherPercent: Double
) : RecyclerView.Adapter<ReportLegendAdapter.ReportViewHolder>() {

    companion object {
        /**
         * When collapsed, positions 0 to 3 show entries, position 4 shows the "other" row and
         * position 5 shows the toggle.
         */
        const val ITEM_MAX_COLLAPSED = 4
    }

    open class ReportViewHolder(view: View) : RecyclerView.ViewHolder(view)

    enum class LegendState {
        EXPANDED,
        COLLAPSED,
        HIDDEN
    }

    /**
     * Lists of four or fewer entries start HIDDEN with no toggle row; five or more start
     * COLLAPSED, so indexes 0 to 3 are always valid while collapsed.
     */
    var state = if (data.size < 5) LegendState.HIDDEN else LegendState.COLLAPSED

    class LegendItemViewHolder(
        view: View
    ) : ReportViewHolder(view) {

        val context: Context
            get() = itemView.context

        fun bind(
            title: String,
            value: String?,
            percent: Double,
            position: Int
        ) = with(itemView) {
            // The dot colour is picked by adapter position, so an entry keeps the same colour
            // whether collapsed or expanded.
            dot.setColorFilter(
                context.getChartColor(position),
                PorterDuff.Mode.SRC_IN
            )
            // roundToInt rounds halves upward, so 12.5 shows as "(13%)" and 33.4 as "(33%)".
            field1.text = "$title (${percent.roundToInt()}%)"
            field2.text = value
        }

        fun bindOther(
            otherValue: String?,
            otherPercent: Double
        ) = with(itemView) {
            // The "other" row uses a theme colour instead of a position-based chart colour.
            dot.setColorFilter(
                context.getThemeColor(R.attr.appChartColor5),
                PorterDuff.Mode.SRC_IN
            )
            field1.text = "${context.getString(R.string.text_other)} (${otherPercent.roundToInt()}%)"
            field2.text = otherValue
        }
    }

    class MoreLessViewHolder(
        view: View,
        val updateState: (LegendState) -> Unit
    ) : ReportViewHolder(view) {

        fun bind(state: LegendState) = with(itemView) {
            when (state) {
                LegendState.EXPANDED -> {
                    tvMoreLess.setText(R.string.text_less)
                    ivMoreLess.setImageResource(R.drawable.ic_arrow_up)
                }
                LegendState.COLLAPSED -> {
                    tvMoreLess.setText(R.string.text_more)
                    ivMoreLess.setImageResource(R.drawable.ic_arrow_down)
                }
                LegendState.HIDDEN -> Unit
            }
            // The listener is re-attached on every bind, so it captures the state current at bind
            // time and flips between EXPANDED and COLLAPSED.
            setOnSafeClickListener {
                val newState = when (state) {
                    LegendState.EXPANDED -> LegendState.COLLAPSED
                    LegendState.COLLAPSED -> LegendState.EXPANDED
                    // This holder is only created for view type 2, which getItemViewType never
                    // returns in HIDDEN.
                    LegendState.HIDDEN -> throw RuntimeException("Hidden state can't be handled")
                }
                updateState(newState)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        return when (viewType) {
            1 -> LegendItemViewHolder(parent.inflate(R.layout.item_report_legend))
            2 -> MoreLessViewHolder(
                parent.inflate(R.layout.item_report_legend_more_less)
            ) { newState ->
                state = newState
                // A full refresh is needed because both the item count and the view type of
                // existing positions change with the state.
                notifyDataSetChanged()
            }
            else -> throw RuntimeException("Unsupported view type")
        }
    }

    /**
     * With 7 entries: expanded gives 8 rows (7 entries plus toggle), collapsed always gives 6, and
     * hidden gives exactly 7.
     */
    override fun getItemCount(): Int {
        return when (state) {
            LegendState.EXPANDED -> data.size + 1
            LegendState.COLLAPSED -> ITEM_MAX_COLLAPSED + 2
            LegendState.HIDDEN -> data.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (state) {
            // Expanded puts the toggle after the last entry, at index data.size, with no "other"
            // row.
            LegendState.EXPANDED -> if (position == data.size) 2 else 1
            LegendState.COLLAPSED -> if (position > ITEM_MAX_COLLAPSED) 2 else 1
            LegendState.HIDDEN -> 1
        }
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        when (holder) {
            is LegendItemViewHolder -> {
                when {
                    // When collapsed, the last legend row sums up all remaining entries
                    state == LegendState.COLLAPSED && position == ITEM_MAX_COLLAPSED -> {
                        holder.bindOther(otherValue, otherPercent)
                    }
                    else -> {
                        // In expanded and hidden states the position maps directly onto the data
                        // index, because the only extra row sits at the end.
                        val pair = data[position]
                        holder.bind(
                            pair.first.getFormattedValue(title),
                            pair.first.getFormattedValue(value),
                            pair.second,
                            position
                        )
                    }
                }
            }
            is MoreLessViewHolder -> holder.bind(state)
        }
    }
}
