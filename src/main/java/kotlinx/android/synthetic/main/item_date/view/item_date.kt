// Written as the Kotlin Android Extensions plugin generates it for R.layout.item_date:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.item_date.view

import android.view.View
import android.widget.TextView
import saldo.invoice.app.R

val View.tvDate: TextView get() = findViewById(R.id.tvDate)
