package com.mivotor.invoices.ui.base.editor.preview.invoice

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding
import app.invoice.actions.InvoiceEditViewModel
import com.mivotor.invoices.data.entities.Invoice
import app.main.ClientListener
import app.main.PaymentListener
import app.support.SystemAlertDialogBuilder
import app.ui.util.print
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.base.BindingBaseFragment
import com.mivotor.invoices.ui.main.setupClientEditorCallbacks
import com.mivotor.invoices.ui.main.setupPaymentEditorCallbacks
import livedata.observeLiveData

/** Runs a binder on the current binding; nothing happens once the view is gone. */
internal fun <T : ViewBinding> BindingBaseFragment<T>.dispatch(binder: (T) -> Unit) = withBinding(binder)

/** Navigates from the given screen along the action. */
internal fun BaseFragment.navigate(fragment: BaseFragment, id: Int, args: Bundle? = null) = fragment.navigate(id, args)

/** Observes a live data the view model creates on first use. */
internal fun <T> LifecycleOwner.observeLiveData(liveData: Lazy<LiveData<T>>, body: (T) -> Unit) =
    observeLiveData(liveData.value, body)

/** Registers the client and payment editors' results, handed to this screen as the listener. */
internal fun BaseFragment.setupClientEditorCallbacks(listener: ClientListener) = setupClientEditorCallbacks()

internal fun BaseFragment.setupPaymentEditorCallbacks(listener: PaymentListener) = setupPaymentEditorCallbacks()

/** Prints the preview page under the given job name. */
internal fun Context.printWebViewWithDefaults(webView: WebView, jobName: String) = print(webView, jobName)

/** The invoice being edited, as the preview observes it. */
internal val InvoiceEditViewModel.invoice: LiveData<Invoice> get() = invoiceLiveData

/** Whether the dialog closes on a tap outside it. */
internal var SystemAlertDialogBuilder.cancelEnabled: Boolean
    get() = cancelable
    set(value) { cancelable = value }
