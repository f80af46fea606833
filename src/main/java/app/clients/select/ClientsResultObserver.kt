package app.clients.select

import androidx.lifecycle.Observer
import androidx.paging.PagingData
import kotlin.jvm.internal.Ref

/**
 * Observer form of the page-forwarding logic in loadClients.
 */
internal class ClientsResultObserver(
    private val viewModel: ClientsViewModel,
    private var hasEmitted: Boolean
) : Observer<PagingData<ClientsListItem>> {

    /** The flag as the search listener shares it: its value when the observer is made. */
    constructor(viewModel: ClientsViewModel, hasEmitted: Ref.BooleanRef) : this(viewModel, hasEmitted.element)

    override fun onChanged(value: PagingData<ClientsListItem>) {
        viewModel.resultLiveData.setValue(value)
        if (!hasEmitted) {
            viewModel.eventQueue.postValue(SelectClientEvent.ResetEventEndpoint)
            hasEmitted = true
        }
    }
}
