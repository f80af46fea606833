package com.mivotor.invoices.ui.base.editor.due

import app.rx.events.SingleEventLiveData
import due.editor.DueAction
import due.editor.DueViewModel

/** The view model's one-off actions, in the lazy form the dialog reads them. */
internal val DueViewModel.actionChannel: Lazy<SingleEventLiveData<DueAction>> get() = lazyOf(actions)
