package app.filter

/**
 * Marks the paid-status filtering of the invoice list. [app.invoice.document.InvoicePagingFilter]
 * holds one and filters by the paid status itself, so it calls nothing on it.
 */
class PaidStatusFilter
