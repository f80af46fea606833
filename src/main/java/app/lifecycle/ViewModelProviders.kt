package app.lifecycle

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The older provider call the dialogs use: a provider over [owner]'s store with [factory]. */
object ViewModelProviders {
    fun of(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) = ViewModelProvider(owner, factory)
}
