/*
 * One selectable payment type row, where isChecked marks the payment's current type.
 */
package app.payment.editor

data class PaymentOptionItem(

    val name: String,
    val type: String,
    var isChecked: Boolean = false,
)
