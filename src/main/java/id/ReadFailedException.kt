package id

import java.io.IOException

/** Reading a fixed-size value from a stream failed; the cause says why. */
class ReadFailedException(cause: IOException) : Exception(cause)
