/*
 * Holds an integer filter selector with optional start and end values stored as Long.
 */
package com.mivotor.invoices.data.entities

data class PeriodFilter(
    var filterDate: Int,
    var startDate: Long? = null,
    var endDate: Long? = null
)
