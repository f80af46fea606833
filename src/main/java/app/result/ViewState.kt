/*
 * View state whose only subtype carries an error message string.
 */
package app.result

sealed class ViewState {
    class ErrorState(val message: String) : ViewState()
}
