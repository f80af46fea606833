/*
 * Names the due-term choices, from on receipt to a custom date.
 */
package com.mivotor.invoices.data.entities

enum class DueType {
    On_receipt, Next_day, Days_7, Days_30, Custom_date
}
