package app.attrs2

import android.widget.TextView

/** [setActiveFlag] called with the view as its first argument. */
fun setActiveFlag(view: TextView, isActive: Boolean) = view.setActiveFlag(isActive)

/** [getChartColor] called with the context as its first argument. */
fun getChartColor(context: android.content.Context, index: Int) = context.getChartColor(index)

fun com.android.billingclient.api.SkuDetails.getPriceAmount() = priceAmount

/** [addAdditionalInfo] called with the text as its first argument. */
fun addAdditionalInfo(text: String, email: String) = text.addAdditionalInfo(email)

/** Logs this error as [logError] does. */
fun Throwable.logError() = logError(this)

/** Logs [message] as an error. */
fun logError(message: String) = logError(Throwable(message))
