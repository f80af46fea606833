package clientselect

import app.clients.select.ClientSelectAdapter
import app.clients.select.ClientsViewModel
import com.mivotor.invoices.data.entities.Client

/** The paged client list of the picker. */
typealias ClientsPagingDataAdapter = ClientSelectAdapter

/** What the client picker asks its screen to do. */
sealed class Event {
    object ScrollToTop : Event()
    object NavigateBack : Event()
    object OpenSearch : Event()
    class OpenClientEditor(val client: Client?, val docType: Int?) : Event()
    class ClientSelected(val client: Client?) : Event()
}

/** How the client picker looks: the empty view, the top colour, the create button, the list's padding. */
sealed class ViewState : viewstate.ViewState {
    class EmptyView(val isVisible: Boolean, val textRes: Int, val showImage: Boolean) : ViewState()
    class TopColor(val colorAttr: Int) : ViewState()
    class CreateButton(val isVisible: Boolean) : ViewState()
    class ListPadding(val bottomPadding: Int) : ViewState()
}

/** A contact added as a client: the list is loaded again so the new client shows. */
internal class ClientSavedHandler(private val viewModel: ClientsViewModel) : (Client) -> Unit {
    override fun invoke(client: Client) = viewModel.loadClients()
}
