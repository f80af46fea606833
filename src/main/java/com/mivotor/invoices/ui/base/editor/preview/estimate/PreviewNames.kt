package com.mivotor.invoices.ui.base.editor.preview.estimate

import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.di2.EstimatePreviewLoader
import app.di2.PreviewFormatter
import app.estimate.EstimateEvent
import app.main.ClientListener
import app.support.SystemAlertDialogBuilder
import app.ui.util.print
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.base.BindingBaseFragment
import com.mivotor.invoices.ui.main.setupClientEditorCallbacks

/** Runs a binder on the current binding; nothing happens once the view is gone. */
internal fun <T : ViewBinding> BindingBaseFragment<T>.runBinder(binder: (T) -> Unit) = withBinding(binder)

internal fun BaseFragment.provideViewModelFactory(): ViewModelProvider.Factory = viewModelFactory

/** Registers the client editor's results, handed to this screen as the listener. */
internal fun BaseFragment.setupClientEditorCallbacks(listener: ClientListener) = setupClientEditorCallbacks()

/** Prints the preview page under the given job name. */
internal fun printWebViewWithDefaults(context: Context, webView: WebView, jobName: String) = context.print(webView, jobName)

/** Fills the preview template with this estimate. */
internal fun PreviewFormatter.createHtml(estimate: Estimate): String = EstimatePreviewLoader(this, estimate).call()

/** The icon and its colour of the dialog events. */
internal val EstimateEvent.ShowAction.messageRes get() = iconRes
internal val EstimateEvent.ShowAction.buttonRes get() = titleRes
internal val EstimateEvent.ShowInfo.messageRes get() = iconRes
internal val EstimateEvent.ShowInfo.buttonRes get() = titleRes

/** Whether the dialog closes on a tap outside it. */
internal var SystemAlertDialogBuilder.cancelEnabled: Boolean
    get() = cancelable
    set(value) { cancelable = value }

/** A button whose handler is given the builder's callback, which only closes the dialog. */
internal fun SystemAlertDialogBuilder.setButton1(text: String, callback: (Unit, Unit, () -> Unit) -> Unit) =
    setButton1(text) { callback(Unit, Unit) {} }

internal fun SystemAlertDialogBuilder.setButton2(textRes: Int, callback: (Unit, Unit, Unit) -> Unit) =
    setButton2(textRes) { callback(Unit, Unit, Unit) }
