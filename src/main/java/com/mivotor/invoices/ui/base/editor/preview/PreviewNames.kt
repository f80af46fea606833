package com.mivotor.invoices.ui.base.editor.preview

/** What a preview reports besides its HTML: an error to show. */
typealias PreviewEvent = app.result.ViewState
