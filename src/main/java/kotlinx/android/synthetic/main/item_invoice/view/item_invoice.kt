// Written as the Kotlin Android Extensions plugin generates it for R.layout.item_invoice:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.item_invoice.view

import android.view.View
import android.widget.TextView
import saldo.invoice.app.R

val View.notSynced: View get() = findViewById(R.id.notSynced)
val View.tvInvoiceLeft: TextView get() = findViewById(R.id.tvInvoiceLeft)
val View.tvInvoicePrice: TextView get() = findViewById(R.id.tvInvoicePrice)
val View.tvPrimaryText: TextView get() = findViewById(R.id.tvPrimaryText)
val View.tvSecondaryText: TextView get() = findViewById(R.id.tvSecondaryText)
val View.tvTertiaryText: TextView get() = findViewById(R.id.tvTertiaryText)
