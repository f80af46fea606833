// Written as the Kotlin Android Extensions plugin generates it for R.layout.view_stripe:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.view_stripe.view

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import saldo.invoice.app.R

val View.ivArrow: View get() = findViewById(R.id.ivArrow)
val View.ivIcon: ImageView get() = findViewById(R.id.ivIcon)
val View.swEnabled: CompoundButton get() = findViewById(R.id.swEnabled)
val View.tvPrimaryText: TextView get() = findViewById(R.id.tvPrimaryText)
