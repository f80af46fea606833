/*
 * Lets the user pick a payment option type from six rows in a bottom dialog. onCreate reads the
 * current type from the arguments and marks the matching state active in the view model.
 * onViewCreated observes the view model's states, sets the active flag on the matching row, and
 * gives each row a click listener. Each listener is built with the dialog itself, and
 * publishOptionType returns the chosen key through returnData.
 */
package com.mivotor.invoices.ui.main.more.payment_options.edit.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.base.BaseBottomDialog
import kotlinx.android.synthetic.main.bottom_dialog_edit_option_types.*
import livedata.observeViewStates
import paymenttypes.BankAccountClickListener
import paymenttypes.CardClickListener
import paymenttypes.CashClickListener
import paymenttypes.CheckClickListener
import paymenttypes.EditOptionTypesViewModel
import paymenttypes.OptionTypeState
import paymenttypes.OtherClickListener
import paymenttypes.PayPalClickListener
import saldo.invoice.app.R
import app.attrs2.setActiveFlag
import com.mivotor.invoices.ui.base.provideViewModelFactory
import com.mivotor.invoices.ui.base.returnData

class EditOptionTypesBottomDialog : BaseBottomDialog() {
    /**
     * Scoped to this dialog and created lazily on first access, which is in onCreate, before any
     * view exists; it outlives a rebuilt view, so state posted in onCreate is still held when
     * onViewCreated observes it again.
     */
    private val viewModel: EditOptionTypesViewModel by viewModels { provideViewModelFactory() }

    companion object {
        // Hands the chosen payment option type back to the payment option editor.
        fun publishOptionType(dialog: EditOptionTypesBottomDialog, key: String) {
            with(dialog) {
                // Both keys are fixed strings, so whoever reads the result must use exactly the
                // same ones.
                returnData(
                    dialog,
                    "PaymentOptionEditor.PAYMENT_OPTION_TYPE",
                    key,
                    "PaymentOptionEditor.KEY",
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.apply {
            // Each emitted state tells which type it belongs to, so the when flags only the
            // matching row with that state's active value; a CardState with active true changes
            // only tvCard.
            observeViewStates(this@EditOptionTypesBottomDialog, viewState) { viewStates ->
                when (viewStates) {
                    is OptionTypeState.BankAccountState -> setActiveFlag(
                        tvBankAccount,
                        viewStates.active,
                    )
                    is OptionTypeState.CardState -> setActiveFlag(
                        tvCard,
                        viewStates.active,
                    )
                    is OptionTypeState.CashState -> setActiveFlag(
                        tvCash,
                        viewStates.active,
                    )
                    is OptionTypeState.CheckState -> setActiveFlag(
                        tvCheck,
                        viewStates.active,
                    )
                    is OptionTypeState.OtherState -> setActiveFlag(
                        tvOther,
                        viewStates.active,
                    )
                    is OptionTypeState.PayPalState -> setActiveFlag(
                        tvPayPal,
                        viewStates.active,
                    )
                }
            }

            // Each listener is given the dialog itself, not the view model, and the safe-click
            // wrapper is applied with its default settings.
            tvCheck.setOnSafeClickListenerWithDefaults(
                CheckClickListener(
                    this@EditOptionTypesBottomDialog,
                ),
            )
            tvBankAccount.setOnSafeClickListenerWithDefaults(
                BankAccountClickListener(
                    this@EditOptionTypesBottomDialog,
                ),
            )
            tvPayPal.setOnSafeClickListenerWithDefaults(
                PayPalClickListener(
                    this@EditOptionTypesBottomDialog,
                ),
            )
            tvCard.setOnSafeClickListenerWithDefaults(
                CardClickListener(
                    this@EditOptionTypesBottomDialog,
                ),
            )
            tvCash.setOnSafeClickListenerWithDefaults(
                CashClickListener(
                    this@EditOptionTypesBottomDialog,
                ),
            )
            tvOther.setOnSafeClickListenerWithDefaults(
                OtherClickListener(
                    this@EditOptionTypesBottomDialog,
                ),
            )
        }
    }

    /**
     * attachToRoot is false because the fragment adds the returned view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(R.layout.bottom_dialog_edit_option_types, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.apply {
            // Without this argument onCreate returns early, after the super call, and no row
            // starts out active.
            val optionType =
                arguments?.getString("Editor.PAYMENT_OPTION_TYPE_EXTRA") ?: return

            // The strings must match the incoming type value exactly; an unknown value matches no
            // branch and nothing is posted. For example "Card" posts CardState(true) to cardState
            // and leaves the other five states untouched.
            when (optionType) {
                "Bank_account" -> {
                    // postValue hands the value to the main thread later rather than setting it at
                    // once, which is fine here since the rows are only updated by the observer set
                    // up in onViewCreated.
                    bankAccountState.postValue(OptionTypeState.BankAccountState(true))
                }
                "Card" -> {
                    cardState.postValue(OptionTypeState.CardState(true))
                }
                "Cash" -> {
                    cashState.postValue(OptionTypeState.CashState(true))
                }
                "Check" -> {
                    checkState.postValue(OptionTypeState.CheckState(true))
                }
                "Pay_pal" -> {
                    payPalState.postValue(OptionTypeState.PayPalState(true))
                }
                "Other" -> {
                    otherState.postValue(OptionTypeState.OtherState(true))
                }
            }
        }
    }
}
