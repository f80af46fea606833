/*
 * Six click listeners for the type picker. Each is a (View) -> Unit that keeps the dialog and,
 * when invoked, calls the static EditOptionTypesBottomDialog.publishOptionType with that dialog
 * and its own fixed type string. The tapped view is never read, and the classes differ only in the
 * string they pass.
 */
package paymenttypes

import android.view.View
import com.mivotor.invoices.ui.main.more.payment_options.edit.types.EditOptionTypesBottomDialog

// Each row of the type picker hands its type back to the payment option editor.

class BankAccountClickListener(private val dialog: EditOptionTypesBottomDialog) : (View) -> Unit {
    /**
     * The string is passed exactly as written, so its spelling, here with an underscore, is the
     * value the dialog publishes; changing it changes what the editor receives.
     */
    override fun invoke(view: View) = EditOptionTypesBottomDialog.publishOptionType(dialog, "Bank_account")
}

class CardClickListener(private val dialog: EditOptionTypesBottomDialog) : (View) -> Unit {
    override fun invoke(view: View) = EditOptionTypesBottomDialog.publishOptionType(dialog, "Card")
}

class CashClickListener(private val dialog: EditOptionTypesBottomDialog) : (View) -> Unit {
    override fun invoke(view: View) = EditOptionTypesBottomDialog.publishOptionType(dialog, "Cash")
}

class CheckClickListener(private val dialog: EditOptionTypesBottomDialog) : (View) -> Unit {
    override fun invoke(view: View) = EditOptionTypesBottomDialog.publishOptionType(dialog, "Check")
}

class OtherClickListener(private val dialog: EditOptionTypesBottomDialog) : (View) -> Unit {
    override fun invoke(view: View) = EditOptionTypesBottomDialog.publishOptionType(dialog, "Other")
}

class PayPalClickListener(private val dialog: EditOptionTypesBottomDialog) : (View) -> Unit {
    override fun invoke(view: View) = EditOptionTypesBottomDialog.publishOptionType(dialog, "Pay_pal")
}
