package app.client.editor

import android.app.Application
import app.analytics.Analytics
import app.attrs2.isInvalidEmail
import app.attrs2.logError
import app.base.AppViewModel
import app.base.SavedStatePair
import app.clients2.ClientQueries
import app.clients2.ClientSaveUseCase
import app.di.AppInjector
import logging.Logger
import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.DocumentClient
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * View model for the ClientEditor
 */
class ClientEditorViewModel(application: Application, val savedStateHandle: SavedStateHandle) :
    AppViewModel(application) {

    // List of events emitted from this ViewModel
    private val eventsLiveData: MutableLiveData<ClientEvent> by lazy {
        MutableLiveData<ClientEvent>()
    }

    /**
     * Saved state that works with process death.
     */
    val clientStateHolder: SavedStatePair<DocumentClient> = SavedStatePair(savedStateHandle)

    /**
     * Original and current state of the client being edited.
     */
    val clientPair: DocumentClientPair = DocumentClientPair()

    // Name live data.
    private val nameLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // Email live data.
    private val emailLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // Phone live data.
    private val phoneLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // Live data for the mobile phone.
    private val mobilePhoneLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }


    // Address line1 live data.
    private val billingLine1LiveData by lazy {
        MutableLiveData<AddressEvent>()
    }


    // Address line2 live data.
    private val billingLine2LiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // City live data.
    private val cityLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // State live data.
    private val stateLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // Postal code live data.
    private val postalCodeLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // Country live data.
    private val countryLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // Note live data.
    private val noteLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }


    private val nameErrorLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // Flag live data, cleared when saving a client without a name.
    private val saveEnabledLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }

    // Flag live data for the email address text box.
    private val emailFocusLiveData by lazy {
        MutableLiveData<AddressEvent>()
    }
    // List of live data objects that can emit address events.
    val liveDataList = listOf(
        nameLiveData,
        emailLiveData,
        nameErrorLiveData,
        phoneLiveData,
        mobilePhoneLiveData,
        billingLine1LiveData,
        billingLine2LiveData,
        cityLiveData,
        stateLiveData,
        postalCodeLiveData,
        countryLiveData,
        noteLiveData,
        saveEnabledLiveData,
        emailFocusLiveData
    )

    @Inject
    lateinit var clientRepository: ClientSaveUseCase

    @Inject
    lateinit var analyticsQueries: ClientQueries


    // Analytics core for sending events.
    @Inject
    lateinit var analyticsCore: Analytics

    /**
     * Runs only when a client was passed in; state saved before process death wins over the passed
     * client, so edits made before the process was killed survive.
     */
    init {
        // If the document client exists, restore state or copy data out of it
        // to the live data objects.
        (savedStateHandle.get<Any>("ClientEditor.DOCUMENT_CLIENT_EXTRA") as DocumentClient?)?.let { client ->

            // Try to restore state.
            clientStateHolder.restorePair()?.let {
                // Both clients are set before committing, because commitClientPair reads
                // clientPair and logs an error if either side is still null.
                clientPair.originalClient = it.first
                clientPair.currentClient = it.second
                commitClientPair(clientPair, NameValidator(this))
                publishClientState()
            } ?: run {
                // No state to restore, set data from passed in client parcelable object.
                with(savedStateHandle) {
                    // Store the client id in saved state.
                    set("Editor.ID_EXTRA", client.docId)
                    // Copy the address objects so that the original and the current client don't share them.
                    val billingAddress = client.billingAddress?.copy() ?: Address()
                    val shippingAddress = client.shippingAddress?.copy() ?: Address()
                    clientPair.originalClient =
                        client.copy(billingAddress = billingAddress, shippingAddress = shippingAddress)
                    clientPair.currentClient =
                        client.copy(
                            billingAddress = client.billingAddress?.copy() ?: Address(),
                            shippingAddress = client.shippingAddress?.copy() ?: Address()
                        )
                    // Notify the UI when the client has no name yet.
                    if (client.name.isBlank()) {
                        // Sent before publishClientState, so observers see the refresh ahead of
                        // the field values.
                        getEvents().postValue(ClientEvent.ClientRefreshEvent)
                    }

                    publishClientState()
                }
            }

        }
    }

    fun getDocType(): Int {
        // -1 when no doc type was passed; onSaveClicked reports 1 as invoice and 2 as estimate,
        // and any other value adds no parent_screen.
        return savedStateHandle.get<Any>("Editor.DOC_TYPE_EXTRA") as Int? ?: -1
    }

    override fun setAppComponent(component: AppInjector) {
        component.injectClientEditorViewModel(this)
    }

    fun onSaveClicked() {
        // Sent before validation, so every click is counted even when the save is refused.
        analyticsCore.sendEvent("client_save_clicked") {
            it.put("view", savedStateHandle.get<Any>("viewType") as String? ?: "screen")
            when (getDocType()) {
                1 -> it.put("parent_screen", "invoice")
                2 -> it.put("parent_screen", "estimate")
            }
        }
        // Every check runs instead of stopping at the first failure, so name and email errors show
        // at the same time.
        commitClientPair(clientPair, { _, currentClient ->
            var valid = true
            if (currentClient.name.isBlank()) {
                // Invoke LiveData objects directly if the name is blank.
                nameLiveData.setValue(AddressEvent.NameChangedEvent(null))
                saveEnabledLiveData.setValue(AddressEvent.ToggleFlagEvent(false))
                valid = false
            }
            // Validate the email address.
            if (isInvalidEmail(currentClient.email)) {
                emailFocusLiveData.setValue(AddressEvent.SetFlagEvent(false))
                valid = false
            }
            // Saves only when both checks passed; the save runs on the IO dispatcher, away from
            // the main thread.
            if (valid) {
                // No errors, save.
                launchIo(SaveClientCoroutine(this@ClientEditorViewModel, currentClient))
            }
        })
    }


    /**
     * Invokes [function] with the original and the current client of [pair] and saves the
     * state of the edited client.
     * If either client was not initialized, [callback] is invoked and an error is logged.
     */
    fun commitClientPair(
        pair: DocumentClientPair,
        function: (DocumentClient, DocumentClient) -> Unit,
        callback: () -> Unit = {}
    ) {
        // Read into locals once so the null check below smart-casts them to non-null.
        val original = pair.originalClient
        val current = pair.currentClient
        // Either client missing means nothing runs and nothing is saved, only the callback and a
        // logged error.
        if (original == null || current == null) {
            callback()
            // The Throwable is never thrown, only created to be logged.
            Throwable("Document client or original client was not initialized.")
                .apply {
                    logError(this)
                }
        } else {
            // Perform work with non-null data.
            function(original, current)
            Logger.d("Save document client state")
            // Re-read from this view model's clientPair after function runs, so any clients it
            // replaced are the ones saved.
            val savedOriginal = clientPair.originalClient
            val savedCurrent = clientPair.currentClient
            // null clears the saved state when either client is missing, so a half pair is never
            // restored.
            clientStateHolder.setPair(
                if (savedOriginal != null && savedCurrent != null) savedOriginal to savedCurrent else null)
        }
    }

    /**
     * Publishes the state in the client data objects to the LiveData objects visible to the user interface.
     */
    fun publishClientState() {
        // Only the current client is published; a missing billing address sends null for every
        // address field.
        commitClientPair(clientPair, { _, client ->
            nameLiveData.setValue(AddressEvent.NameChangedEvent(client.name))
            emailLiveData.setValue(AddressEvent.EmailChangedEvent(client.email))
            phoneLiveData.setValue(AddressEvent.PhoneChangedEvent(client.phone))
            mobilePhoneLiveData.setValue(AddressEvent.MobileChangedEvent(client.mobilePhone))
            billingLine1LiveData.setValue(AddressEvent.AddressLine1ChangedEvent(client.billingAddress?.addressLine1))
            billingLine2LiveData.setValue(AddressEvent.AddressLine2ChangedEvent(client.billingAddress?.addressLine2))
            cityLiveData.setValue(AddressEvent.CityChangedEvent(client.billingAddress?.city))
            stateLiveData.setValue(AddressEvent.StateChangedEvent(client.billingAddress?.state))
            postalCodeLiveData.setValue(AddressEvent.PostcodeChangedEvent(client.billingAddress?.postalCode))
            countryLiveData.setValue(AddressEvent.CountryChangedEvent(client.billingAddress?.country))
            noteLiveData.setValue(AddressEvent.NoteChangedEvent(client.note))
            // The email flag is the inverse of the focus-on-email flag.
            emailFocusLiveData.setValue(
                AddressEvent.SetFlagEvent(
                    !(savedStateHandle.get<Any>("ClientEditor.FOCUS_ON_EMAIL_FLAG") as Boolean?
                        ?: false)
                )
            )
        })

    }


    fun getEvents(): MutableLiveData<ClientEvent> {
        return eventsLiveData
    }

    // Client pair of original and current state.
    data class DocumentClientPair(
        var originalClient: DocumentClient? = null,
        var currentClient: DocumentClient? = null
    )
}
