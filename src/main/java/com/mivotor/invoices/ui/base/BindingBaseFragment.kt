package com.mivotor.invoices.ui.base

import androidx.viewbinding.ViewBinding

open class BindingBaseFragment<T : ViewBinding> : BaseFragment() {

    var binding: T? = null

    /**
     * Keeps the binding a screen inflates in onCreateView, then tells the screen it is ready.
     */
    val attachViews: (T) -> Unit = { attached ->
        binding = attached
        onBindingReady()
    }

    /**
     * Called once attachViews has kept a new binding.
     */
    open fun onBindingReady() = Unit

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
