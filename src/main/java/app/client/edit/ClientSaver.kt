/*
 * Client callback that ignores its first argument and publishes the second through the view
 * model's publishClient.
 */
package app.client.edit

import com.mivotor.invoices.data.entities.Client

class ClientSaver(private val viewModel: EditClientViewModel) : (Client, Client) -> Unit {

    override fun invoke(p1: Client, client: Client) {
        viewModel.publishClient(client)
    }
}
