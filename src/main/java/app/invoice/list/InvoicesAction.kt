/*
 * Lists the navigation events the invoice list posts; the objects carry no data, while the classes
 * carry an invoice id, a filter type or start and end values.
 */
package app.invoice.list

sealed class InvoicesAction {
    object RefreshAction : InvoicesAction()
    class InvoiceIdAction(val invoiceId: String) : InvoicesAction()
    class FilterChangeAction(val filterType: Int) : InvoicesAction()
    class DateRangeAction(val startDate: Long, val endDate: Long) : InvoicesAction()
    object ShowTimeTrackerAction : InvoicesAction()
    object OpenTimeTrackerAction : InvoicesAction()
    object StopTimeTrackerAction : InvoicesAction()
}
