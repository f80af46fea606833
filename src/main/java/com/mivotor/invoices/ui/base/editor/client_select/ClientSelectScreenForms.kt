package com.mivotor.invoices.ui.base.editor.client_select

// The forms in which the client picker calls the base members.

/** Hands [value] back to the screen that opened the picker under [key], and closes the picker. */
fun SelectClientListFragment.navigateBackWithResult(key: String, value: Any?, receiverKey: String) =
    sendResult(this, key, value, receiverKey)
