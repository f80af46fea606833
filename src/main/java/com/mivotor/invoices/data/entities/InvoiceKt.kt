/*
 * Copies an invoice so that the copy's money values, lists and item money values are separate
 * objects, then lets the caller adjust the copy.
 */
@file:JvmName("InvoiceKt")

package com.mivotor.invoices.data.entities

/** Copies the invoice with fresh copies of its values and lists, then applies [action] to the copy. */
fun Invoice.clone(action : Invoice.() -> Unit = {}): Invoice {
    // Item copies still share tax and discount objects with the original items, and a null
    // integrations list stays null.
    val invoice = copy(
        discount = discount?.copy(),
        taxes = taxes.map(Tax::copy).toMutableList(),
        subtotal = subtotal.copy(),
        total = total.copy(),
        shippingAmount = shippingAmount.copy(),
        documentItems = documentItems.map { it ->
            it.copy(
                total = it.total.copy(),
                subtotal = it.subtotal.copy(),
                taxAmount = it.taxAmount.copy(),
                price = it.price.copy(),
            )
        }.toMutableList(),
        photos = photos.toMutableList(),
        payments = payments.map(Payment::copy).toMutableList(),
        integrations = integrations?.toList(),
    )
    // The action runs on the copy before it is returned.
    invoice.action()
    return invoice
}
