/*
 * Client mutator that stores the email, using an empty string for null, and resets an active error
 * toggle on the view model.
 */
package app.client.edit

import app.client.edit.EditClientState.ToggleState

import com.mivotor.invoices.data.entities.Client

class EmailSetter(
    private val viewModel: EditClientViewModel,
    private val email: String?
) : (Client, Client) -> Unit {

    override fun invoke(p1: Client, currentClient: Client) {
        currentClient.email = email ?: ""
        val state = viewModel.errorData.value
        // ToggleState(false) is posted only when the current error state is a toggle set to true,
        // so other error states stay untouched.
        if(state is ToggleState && state.value) {
            viewModel.errorData.postValue(ToggleState(false))
        }
    }
}
