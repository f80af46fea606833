package app.company.editor

import android.view.View
import app.base.SavedStatePair
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment

// The call forms of the document company screen's field listeners.

/** The saved pair as the listeners assign it. */
var <T> SavedStatePair<T>.pair: Pair<T, T>?
    get() = restorePair()
    set(value) = setPair(value)

/** The screen's view with this id (the synthetic view cache the listeners read). */
fun EditDocumentCompanyFragment.findCachedViewById(id: Int): View? = view?.findViewById(id)
