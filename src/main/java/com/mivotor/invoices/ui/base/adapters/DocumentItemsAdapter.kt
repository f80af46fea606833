package com.mivotor.invoices.ui.base.adapters

import invoices.list.InvoiceItemAdapter

/**
 * The invoice and estimate editors' line-item list: the same adapter as [InvoiceItemAdapter]
 * (context, price and number formatters, percent formatter), under the name the editors use.
 */
typealias DocumentItemsAdapter = InvoiceItemAdapter
