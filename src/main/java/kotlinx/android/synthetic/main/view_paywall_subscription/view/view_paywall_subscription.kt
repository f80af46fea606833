// Written as the Kotlin Android Extensions plugin generates it for R.layout.view_paywall_subscription:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.view_paywall_subscription.view

import android.view.View
import android.widget.TextView
import saldo.invoice.app.R

val View.tvPurchaseType: TextView get() = findViewById(R.id.tvPurchaseType)
val View.tvSaveArea: TextView get() = findViewById(R.id.tvSaveArea)
val View.tvSkuPeriod: TextView get() = findViewById(R.id.tvSkuPeriod)
val View.tvSkuPrice: TextView get() = findViewById(R.id.tvSkuPrice)
