/*
 * Attaches a badge to a menu and, where the sub-menu is not null, to one of its sub-entries.
 */
package com.mivotor.invoices.data.entities

data class Badge(
    val id: Long = 0,
    val menu: Menu,
    val subMenu: SubMenu?
) {

    @Suppress("EnumEntryName")
    enum class Menu {
        Invoices, Estimates, More
    }

    @Suppress("EnumEntryName")
    enum class SubMenu {
        InvoiceSyncError, EstimateSyncError, PaymentOptions
    }
}
