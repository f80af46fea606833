/*
 * Runs the client selection screen: a Pager loads clients page by page, maps them to list rows and
 * feeds them into resultLiveData. One-off events go through eventQueue and are renamed into the
 * screen's Event type by the events mediator. The five footer streams are merged into one
 * ViewState stream. Injected fields are filled by setAppComponent through the AppInjector, and
 * onStart schedules the sync.
 */
package app.clients.select

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.analytics.Analytics
import app.base.AppViewModel
import app.clients2.ClientSaveUseCase
import app.clients2.ClientsFetcher
import app.clients2.ClientsMapper
import app.clients2.SelectClientsDependencies
import app.clients2.SelectClientsUseCase
import app.di.AppInjector
import app.rx.events.SingleEventLiveData
import javax.inject.Inject
import app.analytics.logEvent
import clientselect.Event
import clientselect.ViewState

internal class ClientsViewModel(
    application: Application,
    val savedStateHandle: SavedStateHandle
) : AppViewModel(application) {

    /**
     * Filled by component.injectClientsViewModel in setAppComponent; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var ctx: Context
    @Inject lateinit var analyticsCore: Analytics
    @Inject lateinit var getSelectSelectClients: SelectClientsUseCase
    @Inject lateinit var findSelectClients: SelectClientsDependencies
    @Inject lateinit var deleteClient: ClientSaveUseCase
    @Inject lateinit var clientsFetcher: ClientsFetcher

    override fun onStart() {
        start(ctx)
    }

    override fun setAppComponent(component: AppInjector) {
        component.injectClientsViewModel(this)
    }

    /**
     * The pager stream now attached to resultLiveData; null until loadClients first runs.
     */
    var currentSource: LiveData<PagingData<ClientsListItem>>? = null

    fun loadClients() {
        // Detaches the previous pager first, so that after a reload only one stream writes rows
        // into resultLiveData.
        currentSource?.let(resultLiveData::removeSource)

        val useCase = getSelectSelectClients

        // Pages the clients, maps them to list items and caches the pages in the view model's scope
        val pagedClients = Pager(
            useCase.getPagingConfig(),
            pagingSourceFactory = clientsFetcher
        ).liveData
            .map(ClientsMapper(useCase))
            .cachedIn(viewModelScope)

        // New for each call and captured by the lambda, so every reload sends ResetEventEndpoint
        // once, on its first page.
        var hasEmitted = false
        resultLiveData.addSource(pagedClients) { data ->
            resultLiveData.setValue(data)
            // Only the first emitted page sends ResetEventEndpoint
            if (!hasEmitted) {
                eventQueue.postValue(SelectClientEvent.ResetEventEndpoint)
                hasEmitted = true
            }
        }

        currentSource = pagedClients
    }

    /**
     * Lazy, so loadClients in the init block can use these streams even though they are declared
     * after it.
     */
    val eventQueue by lazy { SingleEventLiveData<SelectClientEvent>() }
    val resultLiveData by lazy { MediatorLiveData<PagingData<ClientsListItem>>() }
    val footerEvents by lazy { MutableLiveData<ClientsFooterItem>() }
    private val headerEvents by lazy { MutableLiveData<ClientsFooterItem>() }
    val buttonEvents by lazy { MutableLiveData<ClientsFooterItem>() }
    val summaryEvents by lazy { MutableLiveData<ClientsFooterItem>() }
    val badgeEvents by lazy { MutableLiveData<ClientsFooterItem>() }
    /**
     * Built eagerly, so it creates all five lazy streams when the object is constructed; viewState
     * listens to each of them.
     */
    val listEvents = listOf(footerEvents, headerEvents, buttonEvents, summaryEvents, badgeEvents)

    init {
        // Logs that the screen was shown, then starts the first load.
        analyticsCore.sendEvent("clients_list_for_doc_shown")

        loadClients()
    }

    /** The saved state under the name the listeners read. */
    val savedState: SavedStateHandle get() = savedStateHandle

    /** Starts the sync, so the list shows the clients stored on the server. */
    private fun start(ctx: Context) = scheduleSyncWorker(ctx)

    /** The paged list rows. */
    val clients: LiveData<PagingData<ClientsListItem>> get() = resultLiveData

    /** The screen's events: the queued picker events under the screen's names, and those the screen sends. */
    val events by lazy {
        MediatorLiveData<Event>().apply {
            // A queued event that toEvent maps to null is dropped and never reaches the screen.
            addSource(eventQueue) { event -> event.toEvent()?.let { value = it } }
        }
    }

    /** The screen's view states: the footer items under the screen's names, and those the screen sets. */
    val mutableViewState by lazy {
        MediatorLiveData<ViewState>().apply {
            // Whichever footer stream changed last decides the view state.
            listEvents.forEach { source -> addSource(source) { value = it.toViewState() } }
        }
    }

    val viewState: LiveData<ViewState> get() = mutableViewState

    /**
     * Each read makes a new call object.
     */
    val saveClient get() = SaveClientCall(deleteClient)

    val saveClientRx get() = SaveClientRxCall(getSelectSelectClients.clientsRepository)

    /**
     * setValue, unlike postValue, must be called on the main thread.
     */
    fun onBackPressed() = eventQueue.setValue(SelectClientEvent.NavigateBackEvent)

    fun onCreateClientClicked() {
        analyticsCore.logEvent("clients_list_for_doc_create_client_clicked")
        // The document type comes from saved state; it is null when the key is absent and must be
        // an Int when present, or the cast throws.
        eventQueue.setValue(
            SelectClientEvent.CreateClientEvent(null, savedStateHandle.get<Any>("Editor.DOC_TYPE_EXTRA") as Int?)
        )
    }

    /**
     * Goes straight to the events mediator instead of through eventQueue.
     */
    fun onSearchIconClicked() = events.setValue(Event.OpenSearch)
}
