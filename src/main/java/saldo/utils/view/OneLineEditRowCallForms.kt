package saldo.utils.view

// The names under which the screens set a row's text-change listener; each is setOnTextChanged.

fun OneLineEditRow.textChangesObserver(listener: (CharSequence?, Int, Int, Int) -> Unit) = setOnTextChanged(listener)

fun OneLineEditRow.setOnTextChangeListener(listener: (CharSequence?, Int, Int, Int) -> Unit) = setOnTextChanged(listener)

fun OneLineEditRow.setDetailsTextHandler(listener: (CharSequence?, Int, Int, Int) -> Unit) = setOnTextChanged(listener)

/** The hint of the row's text field. */
fun OneLineEditRow.setHint(hint: String?) {
    (findCachedViewById(saldo.invoice.app.R.id.tvEditText) as ClearFocusEditText).hint = hint
}

/** [listener] gets the field's text on every change. */
fun OneLineEditRow.setOnValueChange(listener: (CharSequence?) -> Unit) = setOnTextChanged { text, _, _, _ -> listener(text) }
