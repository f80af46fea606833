/*
 * Hands out the host activity's view model store, so this dialog shares the activity-scoped view
 * model instance.
 */
package com.mivotor.invoices.ui.main.invoice.more_action

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class MoreActionViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
