package app.session

import io.reactivex.Single

// The form in which the session handler waits for a single's value.

fun <T : Any> Single<T>.fetch(): T = blockingGet()
