/*
 * Returns the host activity's default view model factory; requireActivity throws if the fragment
 * is not attached when invoked.
 */
package com.mivotor.invoices.ui.main.invoice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class InvoiceActivityProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
