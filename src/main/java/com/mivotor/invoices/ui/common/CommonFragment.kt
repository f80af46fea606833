/*
 * Base fragment that builds its content object lazily on first use, calls the clearViews hook
 * around view creation and teardown, and hands errors to each tree in Logger.
 */
package com.mivotor.invoices.ui.common

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import logging.Logger

@Suppress("LeakingThis")
@Deprecated("used only in invoices")
abstract class CommonFragment<T : Any> : Fragment() {

    private var viewReady = true

    /**
     * Built once per fragment instance on first access, with no synchronization, so only one
     * thread may touch it.
     */
    protected val content by lazy(LazyThreadSafetyMode.NONE) { createContent() }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewReady starts true, so the first view creation clears; after onDestroyView has
        // cleared and set it false, the next onViewCreated skips clearing.
        if (viewReady) {
            clearViews()
        }
        viewReady = true
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        viewReady = false
        clearViews()
    }

    protected open fun clearViews() {}

    protected abstract fun createContent(): T

    protected open fun notifyError(throwable: Throwable) {
        // Every registered tree gets the throwable; with no trees, nothing is logged.
        for (tree in Logger.trees) {
            tree.log(throwable)
        }
    }

    open fun shouldShowLoading(): Boolean = false
}
