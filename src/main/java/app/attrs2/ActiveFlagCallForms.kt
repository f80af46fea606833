package app.attrs2

import android.widget.TextView

/** [setActiveFlag] called with the view as its first argument. */
fun setActiveFlag(view: TextView, isActive: Boolean) = view.setActiveFlag(isActive)
