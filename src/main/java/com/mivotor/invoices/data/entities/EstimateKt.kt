@file:JvmName("EstimateKt")

package com.mivotor.invoices.data.entities

/** Copies the estimate with fresh copies of its money values, photo list and items. */
fun Estimate.clone(): Estimate {
    // Item tax and discount are not copied here, so each item in the copy shares those objects
    // with the original.
    return copy(
        discount = discount?.copy(),
        taxes = taxes.map(Tax::copy).toMutableList(),
        photos = photos.toMutableList(),
        shippingAmount = shippingAmount.copy(),
        subtotal = subtotal.copy(),
        total = total.copy(),
        documentItems = documentItems.map { it -> it.copy(
            total = it.total.copy(),
            subtotal = it.subtotal.copy(),
            taxAmount = it.taxAmount.copy(),
            price = it.price.copy(),
        ) }.toMutableList(),
    )
}
