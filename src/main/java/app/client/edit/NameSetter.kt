/*
 * Client mutator that stores the name, using an empty string for null, then passes the updated
 * client to publishNameValid.
 */
package app.client.edit

import com.mivotor.invoices.data.entities.Client

class NameSetter(
    private val viewModel: EditClientViewModel,
    private val name: String?
) : (Client, Client) -> Unit {

    override fun invoke(p1: Client, currentClient: Client) {
        currentClient.name = name ?: ""
        viewModel.publishNameValid(currentClient)
    }
}
