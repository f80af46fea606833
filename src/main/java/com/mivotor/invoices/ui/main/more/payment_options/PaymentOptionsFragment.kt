/*
 * Shows and edits the payment options screen: the PayPal, check, bank account and other text rows
 * plus a Stripe row with a switch. User input goes to listener objects built around this fragment.
 * The fragment-scoped PaymentOptionsViewModel answers on two streams. PaymentState values from
 * stateFlow go to handleEvent, which navigates, shows the discard dialog or passes the Stripe flag
 * to the activity-scoped invoice and estimate editors. ScreenEvent values from eventSources go to
 * updateUI, which fills the rows and sets the toolbar and save button. Stripe integration state is
 * fetched again on every resume and on every switch toggle.
 */
package com.mivotor.invoices.ui.main.more.payment_options

import base.callSingle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import com.mivotor.invoices.ui.main.registerEditorCallback
import com.mivotor.invoices.view.StripeRow
import app.analytics.logEvent
import com.mivotor.invoices.ui.base.setStatusColor
import saldo.utils.view.setOnTextChangeListener
import app.payment2.fetch
import app.estimate.EstimateEditorViewModel
import app.invoice.actions.InvoiceEditViewModel
import app.main.BooleanListener
import app.main.StripeConnectResultHandler
import app.payment2.BankAccountTextChangeListener
import app.payment2.CheckTextChangeListener
import app.payment2.DismissClickListener
import app.payment2.IntegrationStateResultHandler
import app.payment2.IntegrationStatusHandler
import app.payment2.OnBackClickListener
import app.payment2.OnSaveClickListener
import app.payment2.OnStripeClickListener
import app.payment2.OnSwitchChangeListener
import app.payment2.OtherTextChangeListener
import app.payment2.PayPalTextChangeListener
import app.payment2.PaymentOptionsClickListener
import app.payment2.PaymentOptionsViewModel
import app.payment2.PaymentState
import app.payment2.ScreenEvent
import app.ui.auth.AuthLoadingCallback
import app.ui.auth.setupAuthCallback
import livedata.observeLiveData
import livedata.observeViewStates
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListener
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

/**
 * Implements BooleanListener through onToggled and AuthLoadingCallback through onLoadingChanged,
 * so helpers that take those interfaces can be handed this fragment.
 */
class PaymentOptionsFragment : NestedScrolledFragment(), BooleanListener, AuthLoadingCallback {

    /**
     * Gives the base class the nested scroll view of fragment_payment_options; the over-scroll
     * state comes back through onAtEdgeChanged at the end of the class.
     */
    override fun getScrollViewId(): Int = R.id.nestedScrollView

    /** View cache of the synthetic view accessors: the view with this id in the screen. */
    fun <T : View> findViewCached(id: Int): T = requireView().findViewById(id)

    /**
     * Scoped to this fragment, so it is recreated with the screen, while the two editor view
     * models below come from activityViewModels and are shared with other fragments of the same
     * activity.
     */
    val viewModel by viewModels<PaymentOptionsViewModel>()
    private val invoiceViewModel: InvoiceEditViewModel by activityViewModels()
    private val estimateViewModel: EstimateEditorViewModel by activityViewModels()

    /**
     * Starts observing Stripe status only when loading turns on; a false value does nothing.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        if(isLoading) {
            viewModel.observeStripeStatus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onCreateView, so whatever the injection supplies is set before
        // views, observers and handlers are wired.
        content.injectPaymentOptionsFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_payment_options, container, false)
    }

    override fun onResume() {
        // Fetches the integration state on each resume, including after returning from the Stripe
        // screens, and hands the result to IntegrationStatusHandler; this is started before
        // super.onResume.
        viewModel.callSingle(viewModel.stripeIntegrationState.fetch(),IntegrationStatusHandler(
            viewModel))
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigation and dialog events are handled by handleEvent; row contents and button states
        // are handled by updateUI.
        observeLiveData(viewModel.stateFlow,::handleEvent)
        observeViewStates(viewModel.eventSources,::updateUI)

        // Each listener gets this fragment rather than the view model, so it can reach both the
        // fragment and its viewModel.
        view.findViewById<AppCompatImageView>(R.id.btnClose)
            .setOnSafeClickListener(OnBackClickListener(this@PaymentOptionsFragment))
        view.findViewById<MaterialButton>(R.id.btnSave)
            .setOnSafeClickListener(OnSaveClickListener(this@PaymentOptionsFragment))
        view.findViewById<StripeRow>(R.id.vStripe).setOnSafeClickListener(
            OnStripeClickListener(this@PaymentOptionsFragment)
        )
        // The Stripe row has two handlers: one for a tap on the row and a separate one for its
        // switch.
        view.findViewById<StripeRow>(R.id.vStripe).setSwitchListener(
            OnSwitchChangeListener(this@PaymentOptionsFragment)
        )
        view.findViewById<OneLineEditRow>(R.id.rowPayPal)
            .setOnTextChangeListener(PayPalTextChangeListener(this@PaymentOptionsFragment))
        view.findViewById<OneLineEditRow>(R.id.rowCheck)
            .setOnTextChangeListener(CheckTextChangeListener(this@PaymentOptionsFragment))
        view.findViewById<OneLineEditRow>(R.id.rowBankAccount)
            .setOnTextChangeListener(BankAccountTextChangeListener(this@PaymentOptionsFragment))
        view.findViewById<OneLineEditRow>(R.id.rowOther)
            .setOnTextChangeListener(OtherTextChangeListener(this@PaymentOptionsFragment))

        // Receives the result of the Stripe connect flow under this string key, so the handler
        // must be registered with the same key used by the code that sends the result.
        registerEditorCallback("StripeConnectionHandler.KEY",StripeConnectResultHandler(this))
        setupAuthCallback()
    }

    /**
     * Refetches the current integration state before applying the toggle, and passes the new
     * switch value on to IntegrationStateResultHandler.
     */
    override fun onToggled(isChecked: Boolean) {
        viewModel.callSingle(viewModel.stripeIntegrationState.fetch(),IntegrationStateResultHandler(
            viewModel,isChecked))
    }

    /**
     * Asks the view model to re-evaluate whether there are unsaved changes; returning false does
     * not report the back press as handled here.
     */
    override fun onBackPressed(): Boolean {
        viewModel.refreshSaveState()
        return false
    }

    /**
     * Maps each one-off PaymentState to a single action: close, navigate, show a dialog or update
     * an editor view model.
     */
    private fun handleEvent(event: PaymentState) {
        when(event) {
            is PaymentState.IdleState -> {
                analytics.logEvent(
                    "payment_options_list_close_clicked"
                )
                // The close click is logged before the screen is popped.
                findNavController().popBackStack()
            }
            is PaymentState.SavedState -> {
                val destination = Bundle().apply {
                    // The place argument tells the login flow that it was opened from payment
                    // options.
                    putString("place","payment_options")
                }

                navigateTo(
                    R.id.action_global_login_navigation,
                    destination
                )
            }
            is PaymentState.FlagState -> {
                // A true flag opens the screen for an already connected Stripe account; a false
                // flag opens the connect screen.
                navigateTo(
                    when(event.flag) {
                        true -> R.id.action_global_stripeConnectedFragment
                        false -> R.id.action_global_stripeConnectFragment
                    }
                )
            }
            is PaymentState.LoadingState -> {
                // Discard is the negative button and runs PaymentOptionsClickListener; keep
                // editing is the positive button and only dismisses the dialog.
                MaterialAlertDialogBuilder(requireContext(),R.style.DiscardDialogTheme)
                    .setMessage(R.string.text_discard_changes)
                    .setNegativeButton(
                        R.string.text_discard,
                        PaymentOptionsClickListener(this@PaymentOptionsFragment))
                    .setPositiveButton(
                        R.string.text_keep_editing,
                        DismissClickListener.INSTANCE)
                    .show()
            }
            is PaymentState.DoneState -> {
                findNavController().navigate(R.id.action_global_main_navigation)
            }
            is PaymentState.PaymentOptionState -> {
                val destination = Bundle().apply {
                    // The selected option is passed as a Parcelable, and place is set to more so
                    // the destination knows where it was opened from.
                    putParcelable("Editor.PAYMENT_OPTION_EXTRA",event.paymentOption)
                    putString("place","more")
                }
                navigateTo(
                    R.id.action_global_open_payment_option,
                    destination
                )
            }
            is PaymentState.MessageState -> {
                val destination = Bundle().apply {
                    putString("Editor.PAYMENT_INSTRUCTIONS_GENERATED_EXTRA",event.message)
                }
                findNavController().navigate(
                    R.id.action_payment_options_to_payment_instruction,
                    destination)
            }
            is PaymentState.IntegrationChangeState -> {
                // Any non-null state counts as an active integration; for example, a null state
                // turns Stripe off for the estimate editor.
                estimateViewModel.setStripeIntegration(event.state != null)
            }
            is PaymentState.IntegrationState2 -> {
                // Same rule as above, but applied to the invoice editor's view model.
                invoiceViewModel.setStripeIntegration(event.state != null)
            }
        }
    }

    /**
     * Applies each ScreenEvent to the views; it calls requireView, so it must only run while the
     * view exists.
     */
    private fun updateUI(event: ScreenEvent) {
        when(event) {
            is ScreenEvent.Dismiss -> {
                requireView().findViewById<MaterialButton>(R.id.btnSave)
                    .isEnabled = event.isEnabled
            }
            is ScreenEvent.IntegrationStateChanged -> Unit
            is ScreenEvent.MessageWithFlag -> {
                requireView().findViewById<OneLineEditRow>(R.id.rowPayPal)
                    .setText(event.message)
                requireView().findViewById<OneLineEditRow>(R.id.rowPayPal)
                    .setError(event.flag)
            }
            is ScreenEvent.NavigateTo -> {
                requireView().findViewById<OneLineEditRow>(R.id.rowCheck)
                    .setText(event.target)
            }
            is ScreenEvent.SetFlagAndText -> {
                // A true flag shows a close icon and a false flag shows a back arrow; in both
                // cases the save button text is replaced.
                when(event.flag) {
                    true -> {
                        requireView().findViewById<AppCompatImageView>(
                            R.id.btnClose
                        ).setImageResource(R.drawable.ic_close)
                    }
                    false -> {
                        requireView().findViewById<AppCompatImageView>(
                            R.id.btnClose
                        ).setImageResource(R.drawable.ic_arrow_back)
                    }
                }

                requireView().findViewById<MaterialButton>(R.id.btnSave)
                    .text = event.text
            }
            is ScreenEvent.OpenLink -> {
                requireView().findViewById<OneLineEditRow>(R.id.rowBankAccount)
                    .setText(event.url)
            }
            is ScreenEvent.ShowError -> {
                requireView().findViewById<OneLineEditRow>(R.id.rowOther)
                    .setText(event.error)
            }
            is ScreenEvent.ToggleCount -> {
                // The switch is shown or hidden first; its checked state is then set only for
                // counts 1 and 2, and any other count leaves it as it was.
                requireView().findViewById<StripeRow>(R.id.vStripe).showSwitcher = event.enabled
                // 1 = invoice editor, 2 = estimate editor
                when(event.count) {
                    1 -> {
                        requireView().findViewById<StripeRow>(R.id.vStripe).apply {
                            // Checked only when the invoice exists and has a non-empty
                            // integrations list; a null invoice or a null list gives false.
                            setSwitcherChecked(invoiceViewModel.invoicePair.invoice?.integrations?.isNotEmpty() == true)
                        }
                    }
                    2 -> {
                        requireView().findViewById<StripeRow>(R.id.vStripe).apply {
                            setSwitcherChecked(estimateViewModel.estimatePair.estimate?.integrations?.isNotEmpty() == true)
                        }
                    }
                }
            }
        }
    }

    override fun onAtEdgeChanged(isOverScrolled: Boolean) {
        // In dark theme the status bar and toolbar change colour: background while over-scrolled,
        // surface otherwise. In light theme only the toolbar elevation changes: 0 while
        // over-scrolled, and 4 dp converted to pixels otherwise.
        if(requireContext().isDarkTheme()) {
            val bg = requireContext()
                .getThemeColor(
                    when (isOverScrolled) {
                        true -> R.attr.appColorBackground
                        false -> R.attr.appColorSurface
                    }
                )
            setStatusColor(bg)
            // Uses view with a safe call because this can run when no view is attached, in which
            // case the toolbar is simply skipped.
            view?.findViewById<ConstraintLayout>(R.id.toolbar)?.setBackgroundColor(bg)
        } else {
            view?.findViewById<ConstraintLayout>(R.id.toolbar)?.elevation =
                if (isOverScrolled) 0f else 4.dpToPx().toFloat()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
