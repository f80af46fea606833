/*
 * Base for documents that hold items, a discount, tax, shipping and totals, with subclasses
 * supplying the storage for every field. Integrations live in a nullable list that the methods
 * treat like a set. Shipping is a computed view that reads and writes three separate fields.
 */
package com.mivotor.invoices.data.entities

import saldo.utils.entities.Money

abstract class CommonDoc {

    abstract var discount: Discount?
    abstract var documentItems: List<DocumentItem>
    abstract var integrations: List<IntegrationType>?
    abstract var shippingAddress: Address?
    abstract var shippingAmount: Money
    abstract var shippingTrackNumber: String?
    abstract var subtotal: Money
    abstract var tax: Tax
    abstract var taxIncluded: Boolean
    abstract var taxType: TaxType
    abstract var total: Money

    fun addIntegrationType(integrationType: IntegrationType) {
        // Copying into a set means adding a type already present leaves no duplicate, and a null
        // list becomes a one-item list.
        integrations = integrations?.toMutableSet()?.run {
            add(integrationType)
            toList()
        } ?: listOf(integrationType)
    }

    fun deleteIntegrationType(integrationType: IntegrationType) {
        // When integrations is null, nothing happens and it stays null.
        integrations?.toMutableSet()?.run {
            remove(integrationType)
            integrations = toList()
        }
    }

    fun getTotalTax(): Money {
        // Sums each item's taxAmount starting from zero, so a document with no items gives
        // Money(0). The document-level tax and taxIncluded fields are not read here.
        return documentItems.fold(Money(0)) { acum, item ->
            acum + item.taxAmount
        }
    }

    fun isEnabledIntegrationType(integrationType: IntegrationType): Boolean {
        return integrations?.contains(integrationType) ?: false
    }

    /**
     * Each get builds a new Shipping, so changing the returned object does not change the document
     * until it is assigned back.
     */
    var shipping: Shipping
        get() = Shipping(address = shippingAddress, trackNumber = shippingTrackNumber, amount = shippingAmount)
        set(value) {
            shippingAddress = value.address
            shippingAmount = value.amount
            shippingTrackNumber = value.trackNumber
        }
}
