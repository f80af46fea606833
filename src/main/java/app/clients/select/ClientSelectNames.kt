package app.clients.select

import androidx.lifecycle.MutableLiveData
import app.clients2.ClientSaveUseCase
import app.repository.ClientRepository
import clientselect.Event
import clientselect.ViewState
import com.mivotor.invoices.data.entities.Client
import io.reactivex.Single

// The forms in which the client picker screen calls its view model.

/** Saves a client through the save use case; the save starts at once. */
class SaveClientCall(private val useCase: ClientSaveUseCase) {
    fun execute(client: Client) = useCase.saveClient(client)
}

/** Saves a client and answers with it once stored. */
class SaveClientRxCall(private val repository: ClientRepository) {
    fun execute(client: Client): Single<Client> = repository.saveClient(client)
}

/** The list's colour goes to the header live data, the second of [ClientsViewModel.listEvents]. */
internal fun List<MutableLiveData<ClientsFooterItem>>.setValue(item: ClientsFooterItem) = this[1].setValue(item)

/** The screen's name for each footer item. */
internal fun ClientsFooterItem.toViewState(): ViewState = when (this) {
    is ClientsFooterItem.VisibilityItem -> ViewState.CreateButton(isVisible)
    is ClientsFooterItem.CountItem -> ViewState.TopColor(count)
    is ClientsFooterItem.SummaryItem -> ViewState.EmptyView(isVisible, count, isEnabled)
    is ClientsFooterItem.BadgeItem -> ViewState.ListPadding(margin)
}

/** The screen's name for each picker event; null for none. */
internal fun SelectClientEvent.toEvent(): Event? = when (this) {
    is SelectClientEvent.NavigateBackEvent -> Event.NavigateBack
    is SelectClientEvent.ResetEvent, is SelectClientEvent.ResetEventEndpoint -> Event.ScrollToTop
    is SelectClientEvent.ClientSelectedEvent -> Event.ClientSelected(client)
    is SelectClientEvent.CreateClientEvent -> Event.OpenClientEditor(client, docType)
}
