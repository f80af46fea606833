/*
 * One row of the client list: either a section title or a single client.
 */
package app.clients.select

import com.mivotor.invoices.data.entities.Client

sealed class ClientsListItem {

    class TitleItem(val title: String) : ClientsListItem()
    class ClientItem(val client: Client) : ClientsListItem()
}
