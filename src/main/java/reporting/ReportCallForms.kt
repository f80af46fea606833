package reporting

import logging.Logger

/** Sends [message] to the crash reports as a non-fatal error. */
fun reportError(message: String) = Logger.report(message)
