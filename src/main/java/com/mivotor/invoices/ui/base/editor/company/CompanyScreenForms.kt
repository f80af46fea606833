package com.mivotor.invoices.ui.base.editor.company

import android.content.Context
import android.view.View
import app.analytics.Analytics
import app.analytics.AttributeMap
import app.attrs2.logError
import app.company.editor.EditorState
import app.main.ImageListener
import com.mivotor.invoices.ui.base.navigateBack
import com.mivotor.invoices.ui.main.setupImageEditorCallbacks
import saldo.utils.view.OneLineEditRow
import app.ui.util.setOnSafeClickListenerWithDefaults as setSafeClick

// The forms in which the business details screen calls the base members and its view model's states.

/** The saved company handed back to the document. */
val EditorState.SavedState.data get() = company

/** The application context, as the screen hands it to the camera's file helper. */
val EditDocumentCompanyFragment.applicationContext: Context get() = requireContext().applicationContext

/** A failed image result is logged. */
fun EditDocumentCompanyFragment.report(error: Throwable) = logError(error)

/** The edit ended with nothing to keep: the screen closes. */
fun EditDocumentCompanyFragment.notifyError() = navigateBack()

/** Hands [value] back to the document under [key], and closes the screen. */
fun EditDocumentCompanyFragment.setResult(key: String, value: Any?) = sendResult(this, key, value)

fun EditDocumentCompanyFragment.openSettingsScreen() = openAppSettings()

/** Colours the system navigation bar. */
fun EditDocumentCompanyFragment.setNavigationBarColor(color: Int) {
    requireActivity().window.navigationBarColor = color
}

/** The image editor's results go to [listener], which is this screen. */
fun EditDocumentCompanyFragment.setupImageEditorCallbacks(listener: ImageListener) = setupImageEditorCallbacks()

/** Sends [event] with the attributes [attrs] adds. */
fun Analytics.track(event: String, attrs: AttributeMap.() -> Unit) = sendEvent(event) { it.attrs() }

fun OneLineEditRow.onTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) = setOnTextChanged(listener)

fun View.setOnSafeClickListenerWithDefaults(clickListener: (View) -> Unit) = setSafeClick(action = clickListener)
