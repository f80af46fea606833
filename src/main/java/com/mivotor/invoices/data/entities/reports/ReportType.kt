/*
 * Names the five report kinds, one per report subclass.
 */
package com.mivotor.invoices.data.entities.reports

enum class ReportType {
  PAYMENTS,
  SALES_BY_CLIENT,
  SALES_BY_ITEM,
  PAYMENTS_JOURNAL,
  SALES_JOURNAL
}
