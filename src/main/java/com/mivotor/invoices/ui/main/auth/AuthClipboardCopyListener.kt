/*
 * Click handler that sends the binder's code to the fragment's view model, tagged "clipboard", and
 * uses an empty string when the code is null.
 */
package com.mivotor.invoices.ui.main.auth

import android.view.View

class AuthClipboardCopyListener(
    val source: AuthFragment.PasteCodeCallback.PasteCodeBinder,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        source.callback.fragment.let { fragment ->
            fragment
                .authViewModel
                .onPasteCodeCopied(source.code ?: "", "clipboard")
        }
    }
}
