package app.ui.util

import android.view.View
import android.view.ViewGroup

/** [inflate] in the form the tax type list calls it. */
fun ViewGroup.inflate2(layoutRes: Int): View = inflate(layoutRes)
