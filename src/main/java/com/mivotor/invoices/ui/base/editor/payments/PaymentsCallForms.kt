package com.mivotor.invoices.ui.base.editor.payments

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.base.SavedStatePair
import app.invoice.actions.InvoiceEditViewModel
import app.ui.flow.observe
import app.ui.util.setOnSafeClickListener
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.setupPaymentEditorCallbacks
import ui.payments.PaymentAdapter

/** The differ holding the shown headers and payments. */
val PaymentAdapter.differ get() = paymentsDiffer

/** Observes [liveData] for as long as [owner]'s view lives. */
fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, body: (T) -> Unit) = owner.observe(liveData, body)

/** The safe click listener under the argument name the payments screen passes. */
fun View.setOnSafeClickListener(listener: (View) -> Unit) = setOnSafeClickListener(500, listener)

/** Hands [fragment] the payments the payment editor returns. */
fun setupPaymentEditorCallbacks(fragment: BaseFragment) = fragment.setupPaymentEditorCallbacks()

/** The loaded and edited invoices of the editor. */
val InvoiceEditViewModel.invoiceState get() = invoicePair

/** Where the editor keeps the invoice pair across process death. */
val InvoiceEditViewModel.invoiceHistory get() = pairSubject

/** The payments of the edited invoice. */
val InvoiceEditViewModel.payments get() = paymentsLiveData

/** Every screen state of the editor. */
val InvoiceEditViewModel.viewState get() = allStates

/** Keeps [pair] (loaded invoice first, edited second) as the saved state. */
fun <T> SavedStatePair<T>.push(pair: Pair<T, T>?) = setPair(pair)
