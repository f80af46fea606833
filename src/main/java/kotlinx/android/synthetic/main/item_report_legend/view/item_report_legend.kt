// Written as the Kotlin Android Extensions plugin generates it for R.layout.item_report_legend:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.item_report_legend.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import saldo.invoice.app.R

val View.dot: ImageView get() = findViewById(R.id.dot)
val View.field1: TextView get() = findViewById(R.id.field1)
val View.field2: TextView get() = findViewById(R.id.field2)
