/*
 * Gives BaseFragment and BaseBottomDialog members the other names the screens call them by, and
 * keeps no state of its own. Several names share one target: four context accessors end in
 * getNonNullContext, four colour setters end in applyStatusBarColor, and navigateBack, navigateUp,
 * close and the top-level navigateBack all end in closeFragment. Each returns whatever its target
 * returns, so its results and failures are those of that member.
 */
package com.mivotor.invoices.ui.base

import android.content.Context
import android.os.Bundle
import app.analytics.Analytics

// The forms in which the screens call the base fragments' members, each passing straight to the
// member it names.

val BaseFragment.fragmentContext: Context get() = getNonNullContext()

fun BaseFragment.fragmentContext(): Context = getNonNullContext()

val BaseFragment.nonNullContext: Context get() = getNonNullContext()

fun BaseFragment.requireFragmentContext(): Context = getNonNullContext()

/**
 * args defaults to null, so navigate(id) opens the destination with no arguments.
 */
fun BaseFragment.navigate(id: Int, args: Bundle? = null) = navigateTo(id, args)

fun BaseFragment.navigateBack() = closeFragment()

fun BaseFragment.navigateUp() = closeFragment()

fun BaseFragment.setStatusBarColor(color: Int) = applyStatusBarColor(color)

fun BaseFragment.updateStatusBarColor(color: Int) = applyStatusBarColor(color)

fun BaseFragment.setStatusColor(color: Int) = applyStatusBarColor(color)

/**
 * Despite the name, this also goes to applyStatusBarColor, the same as the three setters above.
 */
fun BaseFragment.setToolbarBackground(color: Int) = applyStatusBarColor(color)

/** Hands [value] back to the screen below under [key], as returnData does. */
fun BaseFragment.openEditor(key: String, value: Any?, receiverKey: String) = returnData(key, value, receiverKey)

fun BaseBottomDialog.setupReturnValue(key: String, value: Any?, receiverKey: String) = returnData(key, value, receiverKey)

val BaseFragment.analyticsCore: Analytics get() = analytics

/**
 * Without its own JVM name, this would clash with BaseFragment.navigateBack(), which also compiles
 * to a static navigateBack(BaseFragment).
 */
@JvmName("navigateBackOf")
fun navigateBack(fragment: BaseFragment) = with(fragment) { closeFragment() }

/**
 * Inside with, the two-argument navigateTo resolves to fragment's own member and does not call
 * this function again.
 */
fun navigateTo(fragment: BaseFragment, id: Int, args: Bundle? = null) = with(fragment) { navigateTo(id, args) }

fun BaseBottomDialog.provideViewModelFactory() = viewModelFactory

fun BaseBottomDialog.returnData(fragment: androidx.fragment.app.Fragment, key: String, value: Any?, receiverKey: String) =
    with(fragment) { returnData(key, value, receiverKey) }

fun BaseFragment.analytics(): Analytics = analytics

fun BaseFragment.close() = closeFragment()

/**
 * Closes the fragment passed in, which need not be the receiver.
 */
fun BaseFragment.closeScreen(fragment: androidx.fragment.app.Fragment) = fragment.closeFragment()

fun BaseFragment.close(fragment: androidx.fragment.app.Fragment) = fragment.closeFragment()

fun <T : androidx.viewbinding.ViewBinding> BindingBaseFragment<T>.bindView(action: (T) -> Unit) = withBinding(action)

fun BaseFragment.navigateToDestination(id: Int, args: Bundle? = null) = navigateTo(id, args)

fun BaseFragment.viewModelFactory() = viewModelFactory

fun BaseFragment.reportError(throwable: Throwable) = app.attrs2.logError(throwable)
