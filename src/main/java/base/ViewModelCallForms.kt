package base

import app.base.BaseViewModel
import io.reactivex.Single

/**
 * [callSingle] with the result handler as the second argument (or named onSuccess), as the
 * catalog screens' listeners call it.
 */
@Suppress("UNCHECKED_CAST")
fun <T> BaseViewModel.callSingle(source: Single<out T>, onSuccess: (T, Throwable?) -> Unit) =
    callSingle(source) { value: T?, error: Throwable? -> onSuccess(value as T, error) }
