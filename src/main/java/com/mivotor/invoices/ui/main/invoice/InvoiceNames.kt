package com.mivotor.invoices.ui.main.invoice

/** The invoice editor's view model under the name the preview imports. */
typealias InvoiceViewModel = app.invoice.actions.InvoiceEditViewModel
