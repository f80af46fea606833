package app.main

/**
 * Called when a main-screen job ends, with its result or the error that stopped it.
 */
typealias JobCompleteCallback = (Boolean?, Throwable?) -> Unit
