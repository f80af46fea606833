package app.payment

/**
 * Handed to the single payment option editor; the option a new entry starts from is the empty
 * "Other" option the editor builds itself.
 */
class EmptyPaymentOptionProvider
