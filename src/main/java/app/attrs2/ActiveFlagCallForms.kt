package app.attrs2

import android.widget.TextView

/** [setActiveFlag] called with the view as its first argument. */
fun setActiveFlag(view: TextView, isActive: Boolean) = view.setActiveFlag(isActive)

/** [getChartColor] called with the context as its first argument. */
fun getChartColor(context: android.content.Context, index: Int) = context.getChartColor(index)

fun com.android.billingclient.api.SkuDetails.getPriceAmount() = priceAmount
