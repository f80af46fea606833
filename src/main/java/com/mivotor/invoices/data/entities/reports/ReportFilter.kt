/*
 * Report filter by currency, with start and end dates that both default to 0L.
 */
package com.mivotor.invoices.data.entities.reports

import saldo.utils.entities.Currency

data class ReportFilter(val currency: Currency, val startDate: Long = 0L, val endDate: Long = 0L)
