package com.mivotor.invoices.ui.signature

import android.view.View
import app.analytics.Analytics
import app.ui.util.setOnSafeClickListener

/** The click form the screen calls: the listener under the name onClickListener. */
internal fun View.setOnSafeClickListener(onClickListener: (View) -> Unit) =
    setOnSafeClickListener(onSafeClick = onClickListener)

/** Sends the named event with no properties. */
internal fun Analytics.logEvent(event: String) = sendEvent(event)
