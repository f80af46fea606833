package app.main

import android.os.Bundle

/**
 * Objects carry no data. Classes carry the flag, id, url or destination they act on.
 */
sealed class NavEvent {
    object BackEvent : NavEvent()
    class ToggleEvent(val enabled: Boolean) : NavEvent()
    /**
     * arguments defaults to null for destinations that need none.
     */
    class NavigateEvent(val destinationId: Int, val arguments: Bundle? = null) : NavEvent() {
        /** The form NavigationHelper builds; [root] is not used by the host. */
        constructor(destinationId: Int, arguments: Bundle?, root: Int) : this(destinationId, arguments)
    }
    object DismissEvent : NavEvent()
    class OpenEstimateEvent(val estimateId: String) : NavEvent()
    class OpenInvoiceEvent(val invoiceId: String) : NavEvent()
    class OpenUrlEvent(val url: String) : NavEvent()
    object LogoutEvent : NavEvent()
    /** The seasonal animation in the top bar starts. */
    object ChristmasState : NavEvent()
}
