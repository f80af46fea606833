/*
 * Holds the client editor's state: an original and a working copy of the client, one LiveData per
 * form field, and a stream of one-shot events for the screen. loadClient makes both copies and
 * publishes every field. Edits go through saveClientPair, which hands both copies to an update
 * function and then writes the view model's pair to the SavedStateHandle. After a save,
 * finishAfterSave drops that saved pair and posts CloseScreenEvent.
 */
package app.client.edit

import android.app.Application
import app.analytics.Analytics
import app.attrs2.logError
import app.base.AppViewModel
import app.base.SavedStatePair
import app.client.edit.EditClientState.AddressLine1State
import app.client.edit.EditClientState.AddressLine2State
import app.client.edit.EditClientState.CityState
import app.client.edit.EditClientState.CountryState
import app.client.edit.EditClientState.EmailState
import app.client.edit.EditClientState.MobilePhoneState
import app.client.edit.EditClientState.NameState
import app.client.edit.EditClientState.NameValidState
import app.client.edit.EditClientState.NoteState
import app.client.edit.EditClientState.PhoneState
import app.client.edit.EditClientState.PostalCodeState
import app.client.edit.EditClientState.RegionState
import app.clients2.ClientFlowProvider
import app.di.AppInjector
import app.invoice.document.InvoicesRepositoryHolder2
import logging.Logger
import app.rx.events.SingleEventLiveData
import app.sync.SyncOperations
import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.Client
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

class EditClientViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    AppViewModel(application) {

    val savedState: SavedStateHandle = savedStateHandle

    /**
     * Written by saveClientPair after each applied update and cleared by finishAfterSave.
     */
    val clientState = SavedStatePair<Client>(savedState)

    @set:Inject
    lateinit var saveClient: ClientFlowProvider

    @set:Inject
    lateinit var analyticsCore: Analytics

    @set:Inject
    lateinit var clientRepository: InvoicesRepositoryHolder2

    /**
     * Its syncClient call starts the save chain in ClientUpdateAction.
     */
    @set:Inject
    lateinit var updateClientForDraftedInvoices: SyncOperations

    @set:Inject
    lateinit var clientSyncUpdater: SyncOperations

    /**
     * Has no default; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clientId: String

    //Original and currently edited copies of the client
    val clientPair = ClientPair()

    //State observable _data_
    private val nameData by lazy { MutableLiveData<EditClientState>() }
    private val emailData by lazy { MutableLiveData<EditClientState>() }
    private val phoneData by lazy { MutableLiveData<EditClientState>() }
    private val mobilePhoneData by lazy { MutableLiveData<EditClientState>() }
    private val addressLine1Data by lazy { MutableLiveData<EditClientState>() }
    private val addressLine2Data by lazy { MutableLiveData<EditClientState>() }
    private val cityData by lazy { MutableLiveData<EditClientState>() }
    /**
     * Carries RegionState, the billing address's state field, not screen state.
     */
    private val stateData by lazy { MutableLiveData<EditClientState>() }
    private val postalCodeData by lazy { MutableLiveData<EditClientState>() }
    private val countryData by lazy { MutableLiveData<EditClientState>() }
    private val extraData by lazy { MutableLiveData<EditClientState>() }
    private val nameValidData by lazy { MutableLiveData<EditClientState>() }
    private val noteData by lazy { MutableLiveData<EditClientState>() }
    /**
     * Like the field LiveData above, it is created during construction, because building
     * stateLiveDatas reads every one of these lazy properties.
     */
    val errorData by lazy { MutableLiveData<EditClientState>() }

    //State observable
    val stateLiveDatas = listOf<MutableLiveData<EditClientState>>(
        nameData,
        emailData,
        phoneData,
        mobilePhoneData,
        addressLine1Data,
        addressLine2Data,
        cityData,
        stateData,
        postalCodeData,
        countryData,
        extraData,
        noteData,
        nameValidData,
        errorData,
    )

    /**
     * requestSave posts RequestSaveEvent here, and finishAfterSave posts CloseScreenEvent.
     */
    val events by lazy { SingleEventLiveData<EditClientEvent>() }

    /**
     * Read once from the saved state at construction; a missing key gives false. Together with
     * fromContactBook it feeds the client_saved analytics properties.
     */
    var isNewClient: Boolean = savedStateHandle.get<Any>("isNewClient") as Boolean? ?: false

    var fromContactBook: Boolean = savedStateHandle.get<Any>("fromContactBook") as Boolean? ?: false

    /**
     * Injects the lateinit dependencies through their setters; until this runs, touching
     * analyticsCore or updateClientForDraftedInvoices throws.
     */
    override fun setAppComponent(component: AppInjector) {
        component.injectEditClientViewModel(this)
    }

    /** The screen's call form of [Companion.saveClientPair] on this view model's own pair. */
    fun saveClientPair(clientPair: ClientPair, function: (original: Client, update: Client) -> Unit) =
        saveClientPair(this, clientPair, function)

    fun finishAfterSave() = finishAfterSave(this)

    fun logClientSaved() = logClientSaved(this)

    /**
     * The data class copy is shallow, so both addresses are copied as well, and a null address
     * becomes a fresh empty Address. Example: a client with no shipping address ends up with two
     * separate empty shipping addresses, one in each copy.
     */
    fun loadClient(client: Client) {
        clientPair.originalClient =
            client.copy(
                billingAddress = client.billingAddress?.copy() ?: Address(),
                shippingAddress = client.shippingAddress?.copy() ?: Address(),
            )

        // This second, separate copy lets edits to currentClient leave originalClient unchanged.
        clientPair.currentClient =
            client.copy(
                billingAddress = client.billingAddress?.copy() ?: Address(),
                shippingAddress = client.shippingAddress?.copy() ?: Address(),
            )

        // Publishes the argument, not a copy, so a null billing address shows as null field
        // values.
        publishClient(client)
    }

    /**
     * Only billing address fields are published; every setValue here must run on the main thread.
     */
    fun publishClient(client: Client) {
        nameData.setValue(NameState(client.name))
        emailData.setValue(EmailState(client.email))
        phoneData.setValue(PhoneState(client.phone))
        mobilePhoneData.setValue(MobilePhoneState(client.mobilePhone))
        addressLine1Data.setValue(AddressLine1State(client.billingAddress?.addressLine1))
        addressLine2Data.setValue(AddressLine2State(client.billingAddress?.addressLine2))
        cityData.setValue(CityState(client.billingAddress?.city))
        stateData.setValue(RegionState(client.billingAddress?.state))
        postalCodeData.setValue(PostalCodeState(client.billingAddress?.postalCode))
        countryData.setValue(CountryState(client.billingAddress?.country))
        noteData.setValue(NoteState(client.note))
        publishNameValid(client)
    }

    /**
     * Requests a save from the fragment UI
     */
    fun requestSave() {
        events.setValue(EditClientEvent.RequestSaveEvent)
    }

    fun publishNameValid(client: Client) {
        // isNotEmpty does not trim: a name of "" gives false, while " " gives true.
        nameValidData.setValue(NameValidState(client.name.isNotEmpty()))
    }

    companion object {
        /**
         * Applies [function] to the original and the current client, then stores the view model's
         * client pair in the saved state. If either client is missing, [onComplete] is called and
         * an error is logged instead.
         */
        fun saveClientPair(
            viewModel: EditClientViewModel,
            clientPair: ClientPair,
            function: (original: Client, update: Client) -> Unit,
            onComplete: () -> Unit = {},
        ) {
            // The function works on the passed pair, but the saved state is always filled from
            // viewModel.clientPair, so the two match only when the caller passes the view model's
            // own pair.
            clientPair.let {
                val original = it.originalClient
                val update = it.currentClient
                // Both copies must exist; loadClient is what sets them.
                if (original != null && update != null) {
                    function.invoke(original, update)
                    Logger.debug("Save client state")
                    viewModel.clientState.setPair(
                        viewModel.clientPair.originalClient?.let { p ->
                            viewModel.clientPair.currentClient?.let { c -> p to c }
                        }
                    )
                } else {
                    // The function is skipped and the saved state is left untouched; onComplete
                    // runs before the error is logged.
                    onComplete()
                    logError(Throwable("Client or original client was not initialized."))
                }
            }
        }

        fun finishAfterSave(viewModel: EditClientViewModel) {
            // Called by ClientUpdateAction once the sync chain succeeds, right after
            // logClientSaved.
            viewModel.clientState.clear()
            viewModel.events.setValue(EditClientEvent.CloseScreenEvent)
        }

        fun logClientSaved(viewModel: EditClientViewModel) {
            // The event's properties come from ClientEditorArgs, built from the isNewClient and
            // fromContactBook flags and applied to the property receiver.
            viewModel.analyticsCore.sendEvent(
                event = "client_saved",
                prop = { ClientEditorArgs(viewModel.isNewClient, viewModel.fromContactBook)(it) }
            )
        }
    }

    /**
     * Keeps original value of Client and current value of Client.
     */
    data class ClientPair(
        var originalClient: Client? = null,
        var currentClient: Client? = null,
    )
}
