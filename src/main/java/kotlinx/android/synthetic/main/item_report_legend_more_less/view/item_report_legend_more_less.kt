// Written as the Kotlin Android Extensions plugin generates it for R.layout.item_report_legend_more_less:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.item_report_legend_more_less.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import saldo.invoice.app.R

val View.ivMoreLess: ImageView get() = findViewById(R.id.ivMoreLess)
val View.tvMoreLess: TextView get() = findViewById(R.id.tvMoreLess)
