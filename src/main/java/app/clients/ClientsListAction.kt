/*
 * Events the clients list view model sends to its screen; an EditClientAction with a null client
 * opens client creation.
 */
package app.clients

import com.mivotor.invoices.data.entities.Client

sealed class ClientsListAction {

  object ListLoadedAction : ClientsListAction()

  class ClientDetailsAction(val client: Client?) : ClientsListAction()

  object ReturnToListAction : ClientsListAction()

  class EditClientAction(val client: Client?) : ClientsListAction()
}
