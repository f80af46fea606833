/*
 * Shows an invoice's payments as a list of two header rows (balance and due) followed by payment
 * rows sorted by date, all fed from the activity-scoped InvoiceEditViewModel. onViewCreated
 * subscribes to the view model's events, UI state and payment list, then wires the adapter,
 * swipe-to-delete with undo, and the buttons. Payment lists are submitted through the adapter's
 * differ, and header text is changed in place and then redrawn by position. Injection in onCreate
 * must run before onViewCreated touches paymentAdapter.
 */
package com.mivotor.invoices.ui.base.editor.payments

import app.analytics.logEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.main.PaymentListener
import com.google.android.material.snackbar.Snackbar
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.ui.base.ScrolledFragment
import com.mivotor.invoices.ui.main.setupPaymentEditorCallbacks
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListener
import app.invoice.actions.AddPaymentHandler
import app.invoice.actions.InvoiceAction
import app.invoice.actions.InvoiceEditViewModel
import app.invoice.actions.InvoiceUiState
import app.invoice.actions.PaymentCreateHandler
import javax.inject.Inject
import kotlinx.android.synthetic.main.full_dialog_payments.*
import logging.Logger
import app.ui.flow.observe
import observers.observeState
import ui.payments.AddPaymentClickListener
import ui.payments.PaymentAdapter
import ui.payments.PaymentDateComparator
import ui.payments.PaymentsFragmentClickListener
import reporting.reportError
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import invoices.list.SwipeToDeleteCallback
import com.mivotor.invoices.ui.base.navigateTo

class PaymentsFragment : ScrolledFragment(),
    PaymentListener {

    /**
     * Scoped to the activity, so other fragments of the same activity that ask for it share this
     * invoice state.
     */
    val viewModel by activityViewModels<InvoiceEditViewModel>()

    override fun getRecyclerViewId(): Int = R.id.rvPayments

    /**
     * Filled by shared.inject(this) in onCreate; reading it before that throws because it is
     * lateinit.
     */
    @Inject
    lateinit var paymentAdapter: PaymentAdapter

    /** The component that injects this screen. */
    val shared get() = content

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Events drive navigation, view state rewrites the header rows, and payment lists rebuild
        // the payment rows.
        observe(this, viewModel.events, ::handleEvent)
        observeState(this, viewModel.viewState, ::updateUI)
        observe(this, viewModel.payments, ::updatePayments)

        // When the argument is missing, the adapter keeps whatever currency it already had.
        val currency: Currency? = arguments?.getParcelable("Editor.CURRENCY_EXTRA")
        if (currency != null) {
            paymentAdapter.currency = currency
        }

        rvPayments.adapter = paymentAdapter

        // Clicking a row runs PaymentCreateHandler for that payment via updateIfPresent, given the
        // original invoice.
        paymentAdapter.onPaymentClick = {
            analyticsCore.logEvent("payments_list_payment_clicked")
            viewModel.updateIfPresent(
                viewModel.invoiceState.originalInvoice,
                PaymentCreateHandler(viewModel, it)
            )
        }

        val callback: ItemTouchHelper.SimpleCallback =
            object : SwipeToDeleteCallback(nonNullContext) {

                override fun onSwiped(
                    viewHolder: RecyclerView.ViewHolder,
                    direction: Int,
                ) {
                    super.onSwiped(viewHolder, direction)

                    // Read before the list is resubmitted, because the position refers to the list
                    // as it was when the row was swiped.
                    val swipedPosition = viewHolder.absoluteAdapterPosition
                    // The cast holds because getSwipeDirs lets only payment rows be swiped, so
                    // header rows never reach this point.
                    val removedPayment =
                        paymentAdapter.differ.currentList[swipedPosition].content as Payment

                    // The row is removed through the differ, so the view and differ.currentList
                    // stay in step.
                    paymentAdapter.differ.submitList(
                        paymentAdapter.differ.currentList.filterIndexed { index, _ -> index != swipedPosition }
                    )
                    // The view model drops the payment after the row is already gone from the
                    // screen; its next payments emission rebuilds the list through updatePayments.
                    viewModel.removePayment(removedPayment)
                    Snackbar.make(
                        rvPayments,
                        getString(R.string.text_payment_deleted),
                        Snackbar.LENGTH_LONG)
                        .setAction(R.string.text_undo) {
                            // Adapter positions include the two header rows
                            val position = swipedPosition - 2
                            val state = viewModel.invoiceState
                            val addPaymentHandler = AddPaymentHandler(viewModel, position, removedPayment)
                            // Undo re-adds the payment only when both invoices exist; otherwise it
                            // reports an error and the list stays without the payment.
                            if (state.invoice != null && state.originalInvoice != null) {
                                addPaymentHandler.invoke(state.originalInvoice!!, state.invoice!!)
                                Logger.d("Save invoice state")
                                // Read again after the handler runs, so the history records the
                                // invoice state with the payment restored.
                                val savedState = viewModel.invoiceState
                                val savedInvoice = savedState.invoice
                                val savedOriginalInvoice = savedState.originalInvoice
                                // Pushes null when either invoice is missing after the re-add.
                                viewModel.invoiceHistory.push(
                                    if (savedInvoice != null && savedOriginalInvoice != null) {
                                        Pair(savedOriginalInvoice, savedInvoice)
                                    } else {
                                        null
                                    }
                                )
                            } else {
                                reportError("Invoice or original Invoice was not initialized.")
                            }
                        }
                        .show()
                }

                // Header rows return 0 (no swipe), and payment rows can be swiped left only.
                override fun getSwipeDirs(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                ): Int {
                    return if (viewHolder is PaymentAdapter.PaymentViewHolder) {
                        ItemTouchHelper.LEFT
                    } else {
                        0
                    }
                }
            }

        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(rvPayments)

        // AddPaymentClickListener and PaymentsFragmentClickListener are given this fragment.
        btnAddPayment.setOnSafeClickListener(listener = AddPaymentClickListener(this))

        btnBack.setOnSafeClickListener(listener = PaymentsFragmentClickListener(this))

        setupPaymentEditorCallbacks(this)

        analyticsCore.logEvent("payments_list_shown")
    }

    /**
     * In a dark theme, highlighting is shown by changing the status bar and toolbar colour. In a
     * light theme it is shown by elevation instead: 0 when highlighted and 4dp otherwise.
     */
    override fun updateToolbarStyle(highlighted: Boolean) {
        if (nonNullContext.isDarkTheme()) {
            val themeColor = if (highlighted) {
                nonNullContext.getThemeColor(R.attr.appColorBackground)
            } else {
                nonNullContext.getThemeColor(R.attr.appColorSurface)
            }

            applyStatusBarColor(themeColor)

            toolbar?.setBackgroundColor(themeColor)
        } else {
            val targetElevation = if (highlighted) {
                0f
            } else {
                dpToPx(4)
            }

            toolbar?.elevation =
                targetElevation
        }
    }

    /**
     * Injection runs here so that paymentAdapter is set before onViewCreated uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shared.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.full_dialog_payments, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * While the screen is visible, the window is not resized for the soft keyboard; onStop
     * switches back to resizing.
     */
    override fun onStart() {
        super.onStart()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * PaymentListener callbacks hand the payment straight to the view model, which in turn emits
     * the updated payments list.
     */
    override fun onPaymentAdded(payment: Payment) {
        viewModel.savePayment(payment)
    }

    override fun onPaymentRemoved(payment: Payment) {
        viewModel.removePayment(payment)
    }

    /**
     * Only RecordPayment is handled. It opens the edit-payment dialog with the payment, and adds
     * the balance due only when an amount is present.
     */
    private fun handleEvent(action: InvoiceAction) {
        when (action) {
            is InvoiceAction.RecordPayment -> {
                navigateTo(
                    this,
                    R.id.action_paymentsFragment_to_editPaymentBottomDialog,
                    Bundle().apply {
                        putParcelable("Editor.PAYMENT_EXTRA", action.payment)
                        action.amount?.let {
                            putParcelable("Editor.BALANCE_DUE_EXTRA", it)
                        }
                    }
                )
            }

            else -> {

            }
        }
    }

    /**
     * BalanceText changes the first header, at adapter position 0, and DueText changes the last
     * header, at position 1. The value is set on the shared header object and then that row is
     * redrawn, because the differ would not notice an in-place change.
     */
    private fun updateUI(state: InvoiceUiState) {
        when (state) {
            is InvoiceUiState.BalanceText -> {
                val totalPaidPrice = state.formattedValue

                val balanceItem = paymentAdapter.headerItems.first()
                val balanceHeader = balanceItem.content as PaymentAdapter.AdapterHeaderItem
                balanceHeader.value = totalPaidPrice

                paymentAdapter.notifyItemChanged(0)
            }

            is InvoiceUiState.DueText -> {
                val balanceDue = state.formattedValue

                val dueItem = paymentAdapter.headerItems.last()
                val dueHeader = dueItem.content as PaymentAdapter.AdapterHeaderItem
                dueHeader.value = balanceDue

                paymentAdapter.notifyItemChanged(1)
            }

            else -> {

            }
        }
    }

    private fun updatePayments(payments: List<Payment>) {
        // The payments are sorted by PaymentDateComparator before they are shown, so their order
        // on screen does not depend on the order the view model emits.
        val sortedItems = payments.sortedWith(PaymentDateComparator())

        // Each row wraps a copy of its payment, so the adapter's rows are separate objects from
        // those in the emitted list.
        val adapterItems = sortedItems.map { payment ->
            val item = PaymentAdapter.AdapterItem(2, payment.copy())
            item
        }

        // items holds the payment rows only, while the differ gets the headers placed in front of
        // them. This order is why the undo handler subtracts 2 from the swiped position.
        paymentAdapter.items = adapterItems
        paymentAdapter.differ.submitList(paymentAdapter.headerItems + adapterItems)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
