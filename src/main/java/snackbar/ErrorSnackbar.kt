package snackbar

import android.view.View
import app.attrs2.makeErrorSnackbar
import com.google.android.material.snackbar.Snackbar

/** An error snackbar on [view] showing [text]. */
fun makeErrorSnackbar(view: View, text: String): Snackbar = view.makeErrorSnackbar(text)
