/*
 * Enumerates three tax modes: none, per item, or applied on the total.
 */
package com.mivotor.invoices.data.entities

enum class TaxType {
    None,
    Per_item,
    On_total
}
