package com.mivotor.invoices.ui.base.editor.client

import android.content.Context
import android.view.View
import app.ui.util.isDarkTheme
import app.analytics.Analytics
import app.analytics.AttributeMap
import app.client.editor.ClientEditorViewModel
import com.mivotor.invoices.ui.base.BaseBottomDialog
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.base.navigateBack
import app.ui.util.setOnSafeClickListenerWithDefaults as setSafeClick

// The forms in which the client screens call the base members, each passing to the member it names.

/** Analytics as the client screens send it: attributes added with [AttributeMap.addAttr]. */
class ScreenAnalytics(private val analytics: Analytics) {
    fun sendEvent(event: String, attrs: AttributeMap.() -> Unit) = analytics.sendEvent(event) { it.attrs() }
    fun trackEvent(event: String) = analytics.sendEvent(event)
}

fun AttributeMap.addAttr(key: String, value: Any?) = put(key, value)

fun EditDocumentClientFragment.analytics() = ScreenAnalytics(analytics)

fun EditDocumentClientFragment.closeScreen() = navigateBack()

fun BaseFragment.passResult(key: String, value: Any?, receiverKey: String) = sendResult(this, key, value, receiverKey)

fun <T> BaseBottomDialog.returnData(key: String, value: T?, receiverKey: String) = sendResult(this, key, value, receiverKey)

fun View.setOnSafeClickListenerWithDefaults(clickListener: (View) -> Unit) = setSafeClick(action = clickListener)

/** The dialog's view model as its listeners reach it. */
fun EditDocumentClientBottomDialog.Companion.getViewModel(dialog: EditDocumentClientBottomDialog): ClientEditorViewModel =
    dialog.viewModel

/** Whether the app shows its dark theme. */
val Context.isDarkTheme: Boolean get() = isDarkTheme()
