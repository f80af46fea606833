/*
 * Listens on the editor callback key and, when the auth action key arrives, passes its saved
 * Boolean to the fragment's loading callback.
 */
package app.ui.auth

import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.registerEditorCallback
import com.mivotor.invoices.ui.main.takeSavedData

fun BaseFragment.setupAuthCallback() {
    registerEditorCallback("AuthCallback.KEY") { key ->
        if (key == "AuthCallback.AUTH_ACTION") {
            (takeSavedData(key) as Boolean?)?.let { (this as AuthLoadingCallback).onLoadingChanged(it) }
        }
    }
}
