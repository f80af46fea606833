package com.mivotor.invoices.ui.base.editor.client_select

import app.di.AppInjector
import com.mivotor.invoices.ui.MainActivity

// The forms in which the client picker calls the base members.

val SelectClientListFragment.component: AppInjector get() = (requireActivity() as MainActivity).getAppComponent()

/** The picker holds only the base fragment's injected members. */
fun AppInjector.inject(fragment: SelectClientListFragment) = injectBaseFragment(fragment)

/** Hands [value] back to the screen that opened the picker under [key], and closes the picker. */
fun SelectClientListFragment.navigateBackWithResult(key: String, value: Any?, receiverKey: String) =
    sendResult(this, key, value, receiverKey)
