package attrs

import android.widget.TextView

/** Marks the option active or not (app.attrs2.setActiveFlag). */
fun TextView.setActiveFlag(isActive: Boolean) = app.attrs2.setActiveFlag(this, isActive)
