package app.paymentinstructions

/**
 * Start hook of the payment instructions editor. The editor keeps its text in saved state and
 * has nothing else to set up, so a start only leads on to the sync the view model schedules.
 */
internal object ViewModelHelper {
    fun initialize() = Unit
}
