package app.di2

import util.StreamEncoder

/**
 * Holds the use case that provides the next document number.
 */
class NextNumberProvider(
    private val getNextNumber: StreamEncoder
)
