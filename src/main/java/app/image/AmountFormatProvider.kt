package app.image

/**
 * The amount-format source handed to the settings store when it is built. The store reads its
 * formats from its own preferences, so nothing is called on it.
 */
class AmountFormatProvider
