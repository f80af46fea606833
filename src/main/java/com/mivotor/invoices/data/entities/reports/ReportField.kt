/*
 * Typed report value whose display text defaults to value.toString().
 */
package com.mivotor.invoices.data.entities.reports

data class ReportField<T>(val type: Type, val value: T, val formattedValue: String = value.toString()) {
    /**
     * DataReport orders each line's fields by the position of their types in its requiredTypes
     * list.
     */
    enum class Type {
        MONTH_IDX,
        RECEIVED,
        WAITING,
        OVERDUE,
        DATE,
        INVOICE_DATE,
        CLIENT,
        SUBTOTAL,
        TOTAL,
        TAX,
        DISCOUNT,
        SHIPPING,
        AMOUNT_PAID,
        AMOUNT_OWED,
        NUMBER_OF_INVOICES,
        AVERAGE_PRICE,
        ITEM,
        RATE,
        INVOICE_NUMBER,
        PAYMENT_TYPE
    }
}
