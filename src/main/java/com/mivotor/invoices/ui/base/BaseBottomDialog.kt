/*
 * Base bottom sheet that injects a view model factory, formatters and analytics through
 * MainActivity's component in onCreate, sets the sheet's peek height when started, and hands
 * results back to the previous navigation destination. A result goes into that entry's
 * SavedStateHandle, with the value under its own key and that key under a receiver key, so the
 * receiver learns which key changed. Then this destination is popped.
 */
package com.mivotor.invoices.ui.base

import app.analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mivotor.invoices.ui.MainActivity
import app.invoice.document.AmountFormatProvider
import app.invoice.document.PriceFormatter
import javax.inject.Inject
import saldo.invoice.app.R
import app.viewmodel.ViewModelFactory

@Suppress("MemberVisibilityCanBePrivate")
open class BaseBottomDialog : BottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var sheetState: AmountFormatProvider

    @Inject
    lateinit var sheetStateHolder: PriceFormatter

    @Inject
    lateinit var eventSender: Analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs the host activity to be MainActivity, since getAppComponent casts it.
        getAppComponent().injectBaseBottomDialog(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subclasses hook teardown here, after the superclass has destroyed the view.
        onViewDestroyed()
    }

    open fun onViewDestroyed() {
    }

    override fun onStart() {
        super.onStart()
        applyPeekHeight(0)
    }

    fun applyPeekHeight(nArea: Int) {
        // Does nothing without a dialog or sheet view; posting defers reading the view's height to
        // a later turn of its message queue.
        val dialog = dialog as BottomSheetDialog? ?: return
        dialog.findViewById<View>(R.id.design_bottom_sheet)?.apply {
            post(PeekHeightTask(this, dialog, nArea))
        }
    }

    /**
     * Stores [key] under [receiverKey] in the previous back stack entry, clears the value
     * under [key] and pops this destination.
     */
    fun Fragment.returnAction(
        key: String,
        receiverKey: String
    ) {
        val navController = NavHostFragment.findNavController(this)
        navController.previousBackStackEntry?.savedStateHandle?.set(receiverKey, key)
        navController.previousBackStackEntry?.savedStateHandle?.set(key, null)
        navController.popBackStack()
    }

    fun Fragment.returnData(
        key: String,
        value: Any?,
        receiverKey: String = "Editor.KEY"
    ) {
        val navController = NavHostFragment.findNavController(this)
        // With no previous entry nothing is stored, yet the pop still runs. Example:
        // returnData("amount", 5) leaves Editor.KEY = "amount" and amount = 5 there.
        navController.previousBackStackEntry?.savedStateHandle?.set(receiverKey, key)
        navController.previousBackStackEntry?.savedStateHandle?.set(key, value)
        navController.popBackStack()
    }

    fun getAppComponent() = (activity as MainActivity).getAppComponent()

    // The forms in which the dialogs read the context and hand results back.
    val ctx: Context get() = requireContext()
    val nonNullContext: Context get() = requireContext()
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)
    fun sendResult(key: String, value: Any?) = returnData(key, value)
    fun getComponent() = getAppComponent()
    /**
     * Renamed for the JVM because the extension above compiles to the same parameter list.
     */
    @JvmName("returnDataOf")
    fun returnData(fragment: Fragment, key: String, value: Any?, receiverKey: String = "Editor.KEY") =
        with(fragment) { returnData(key, value, receiverKey) }
    fun sendResult(fragment: Fragment, key: String, value: Any?, receiverKey: String = "Editor.KEY") =
        with(fragment) { returnData(key, value, receiverKey) }
}
