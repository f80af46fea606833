/*
 * Actions the instructions editor emits for the screen to handle.
 */
package app.paymentinstructions

sealed class EditorAction {
    class EditPaymentOptions(val docType: Int) : EditorAction()
    class Save(val instructions: String? = null) : EditorAction()
    object Unchanged : EditorAction()
    object Changed : EditorAction()
}
