package com.mivotor.invoices.ui.base

import dialog.SystemAlertDialogResult

open class BindingBaseFragment<T : SystemAlertDialogResult> : BaseFragment() {

    var binding: T? = null

    fun withBinding(action: T.() -> Unit): Unit {
        binding?.action()
    }

    override fun clearViews() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view's binding, so withBinding does nothing until a new one is
        // set.
        binding = null
        clearViews()
    }
}
