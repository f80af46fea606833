package app.clients.select

import androidx.lifecycle.Observer
import androidx.paging.PagingData

/**
 * Observer form of the page-forwarding logic in loadClients.
 */
internal class ClientsResultObserver(
    private val viewModel: ClientsViewModel,
    private var hasEmitted: Boolean
) : Observer<PagingData<ClientsListItem>> {

    override fun onChanged(value: PagingData<ClientsListItem>) {
        viewModel.resultLiveData.setValue(value)
        if (!hasEmitted) {
            viewModel.eventQueue.postValue(SelectClientEvent.ResetEventEndpoint)
            hasEmitted = true
        }
    }
}
