package com.mivotor.invoices.ui.base.editor.tax

import app.di.AppInjector
import com.mivotor.invoices.ui.base.BaseBottomDialog
import saldo.utils.view.OneLineEditRowWithPercentage

// The forms in which the tax editor calls the base dialog, the injector and its name field.

fun BaseBottomDialog.getComponent(): AppInjector = getAppComponent()

fun AppInjector.inject(dialog: EditTaxBottomDialog) = injectBaseBottomDialog(dialog)

fun BaseBottomDialog.getViewModelFactory() = viewModelFactory

/** Hands [value] back to the editor below under [key] and closes the dialog. */
fun BaseBottomDialog.returnValue(key: String, value: Any?) = sendResult(key, value)

/** [listener] gets the name field's text on each change. */
fun OneLineEditRowWithPercentage.addNameChangedListener(listener: (CharSequence?) -> Unit) =
    addOnTextChangedListener { text, _, _, _ -> listener(text) }
