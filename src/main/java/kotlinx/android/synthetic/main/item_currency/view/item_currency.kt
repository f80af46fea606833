// Written as the Kotlin Android Extensions plugin generates it for R.layout.item_currency:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.item_currency.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import saldo.invoice.app.R

val View.ivFlagLogo: ImageView get() = findViewById(R.id.ivFlagLogo)
val View.tvCurrency: TextView get() = findViewById(R.id.tvCurrency)
