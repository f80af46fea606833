package com.mivotor.invoices.ui.main

import androidx.fragment.app.Fragment
import app.attrs2.makeErrorSnackbar
import com.google.android.material.snackbar.Snackbar
import logging.Logger

/**
 * Shows [message] at the bottom of this screen; an error stays as long as a short notice does.
 * Does nothing without a view.
 */
fun Fragment.showMessage(message: String, isError: Boolean) {
    val root = view ?: return
    if (isError) root.makeErrorSnackbar(message).show()
    else Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show()
}

/** Logs [error] and shows its message as an error. */
fun Fragment.showError(error: Throwable) {
    Logger.logError(error)
    showMessage(error.message ?: error.toString(), isError = true)
}
