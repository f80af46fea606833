package views

import android.view.View
import app.ui.util.setOnSafeClickListener

/** Runs [action] on each tap, taps in quick succession counting once. */
fun View.clicks(action: (View) -> Unit) = setOnSafeClickListener(action)
