package ui.payments

import androidx.fragment.app.Fragment
import app.invoice.actions.InvoiceEditViewModel
import app.payment.PaymentTypeLabeler
import com.mivotor.invoices.ui.base.BaseFragment
import payment.holders.PaymentTypeLabelHolder

/** The edited invoice of the pair, the one payments are added to. */
val InvoiceEditViewModel.InvoicePair.second get() = invoice

/** The labeler the holder keeps, under the name the adapter reads. */
val PaymentTypeLabelHolder.labels: PaymentTypeLabeler get() = getPaymentTypeLabel

/** The shown label of a payment type. */
fun PaymentTypeLabeler.paymentTypeLabel(type: String?) = labelFor(type)

/** Closes the screen of [fragment]. */
fun BaseFragment.navigateBack(fragment: Fragment) = fragment.closeFragment()
