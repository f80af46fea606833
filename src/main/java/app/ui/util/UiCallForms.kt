package app.ui.util

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

// The UI helpers called with their receiver as the first argument, as some screens call them.

fun hideKeyboardFromFragment(fragment: Fragment) = fragment.hideKeyboardFromFragment()

fun showKeyboardOnView(view: View) = view.showKeyboardOnView()

fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

fun isDarkTheme(context: Context) = context.isDarkTheme()

fun getThemeColor(context: Context, attr: Int) = context.getThemeColor(attr)

/** [dp] in pixels, as the views' elevation and translation take them. */
fun dpToPx(dp: Int): Float = dp.dpToPx().toFloat()

/** Start of the day in UTC, in milliseconds. */
val org.joda.time.LocalDate.millisInUtc: Long get() = millisInUTC()

fun org.joda.time.LocalDate.millisInUtc(): Long = millisInUTC()
