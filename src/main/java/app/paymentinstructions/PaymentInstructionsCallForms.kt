package app.paymentinstructions

import android.view.View
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.base.editor.payment_instructions.PaymentInstructionsFragment

/** The editor's view model, in the call form the listeners use. */
fun PaymentInstructionsFragment.getViewModel() = viewModel

/**
 * The debounced click listener in its defaults-mask form: bit 1 of [defaults] set means the
 * default debounce window instead of [debounceMillis].
 */
fun View.setOnSafeClickListenerWithDefaults(debounceMillis: Int, listener: (View) -> Unit, defaults: Int) =
    setOnSafeClickListenerWithDefaults(if (defaults and 1 != 0) 500 else debounceMillis, listener)
