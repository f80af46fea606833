/*
 * Event types for the time tracker screen: five payload-free singletons, plus ViewInvoice, the
 * only one carrying data (an Invoice).
 */
package app.timetracker

import com.mivotor.invoices.data.entities.Invoice

sealed class TimeTrackerState2 {
    object AddItemClicked : TimeTrackerState2()
    object CloseClicked : TimeTrackerState2()
    object DiscardClicked : TimeTrackerState2()
    class ViewInvoice(val invoice: Invoice) : TimeTrackerState2()
    object BackPressed : TimeTrackerState2()
    object SaveClicked : TimeTrackerState2()
}
