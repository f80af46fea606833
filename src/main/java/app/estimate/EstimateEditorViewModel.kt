/*
 * Runs an estimate editor screen. It loads a new estimate or one looked up by number, and keeps
 * two copies of it: an untouched original and a working estimate that the screen edits. Field
 * values are formatted into separate LiveData holders, and one-off requests such as snackbars,
 * loading and navigation go through a single-event channel. Every edit runs through
 * updateLoadedEstimate, updateEstimate or updateEstimates, which apply the change and then write
 * the pair into estimateSubject. From there loadEstimate can restore the pair without fetching
 * again. Save, send and share compare the two copies and the sync state to decide whether to
 * upload before mailing or sharing, while a numbered tutorial adjusts highlights and item display.
 */
package app.estimate

import app.analytics.Analytics
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.base.AppViewModel
import app.base.SavedStatePair
import app.bootstrap.SubscriptionGate
import app.amounts.ReCalculateDocumentAmounts
import app.repository.ClientRepository
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.IntegrationState
import com.mivotor.invoices.data.entities.IntegrationType
import com.mivotor.invoices.data.entities.Result
import com.mivotor.invoices.data.entities.TaxType
import com.mivotor.invoices.data.entities.Tutorial
import com.mivotor.invoices.data.entities.auth.AuthState
import com.mivotor.invoices.data.entities.clone
import com.mivotor.invoices.data.entities.getDefaultIcon
import com.mivotor.invoices.data.network.entities.ShareBody
import app.attrs2.isValidEmail
import app.attrs2.logError
import app.estimate.EstimateEvent as EstimateAction
import api.ShareService
import app.repository.EstimateRepository
import base.callSingle
import app.sync4.EstimateUploadStep
import app.sync4.SyncResultMapper
import app.company2.SaveCompanyUseCase
import app.di.AppInjector
import app.errors.ErrorMessageResolver
import estimates.DeleteEstimateUseCase
import estimates.DuplicateEstimateUseCase
import estimates.MarkEstimateSentUseCase
import app.di2.EstimateDependencies
import app.di2.EstimateSaver
import app.di2.InvoiceService
import app.rx.events.SingleEventLiveData
import app.format.UtcDateFormatter
import app.invoice.document.PercentFormatter
import app.invoice.document.PriceFormatter
import com.mivotor.invoices.data.entities.PaymentOption
import app.images.LogoUriProvider
import app.images.SignatureUploader
import app.images.SignatureUriProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import app.login.AuthStateChecker
import app.payment.PaymentOptionsFormatter
import app.payment.PaymentOptionsLoader
import app.di2.PreviewFormatter
import saldo.invoice.app.R
import app.share.ShareRepository
import app.storage.StorageHelper
import app.integration.GetStripeIntegrationState
import app.sync4.UploadUseCases
import app.tutorial.TutorialLoader
import app.tutorial.TutorialSaver
import app.ui.util.getThemeColor
import app.ui.flow.IdGenerator.generateId
import app.ui.flow.toDocumentClientWithId

class EstimateEditorViewModel(application: Application, val savedStateHandle: SavedStateHandle) : AppViewModel(application) {

    @Inject
    lateinit var getSignatureUri: SignatureUriProvider

    @Inject
    lateinit var signatureUploader: SignatureUploader

    @Inject
    lateinit var logoUriProvider: LogoUriProvider

    @Inject
    lateinit var saveCompanyUseCase: SaveCompanyUseCase

    @Inject
    lateinit var checkAuthorization: AuthStateChecker

    /**
     * Its single tells checkHasCompany whether a company exists. A null result is treated the same
     * as false.
     */
    @Inject
    lateinit var hasCompanyRx: StorageHelper

    @Inject
    lateinit var clientsRepository: ClientRepository

    @Inject
    lateinit var getTutorial: TutorialLoader

    @Inject
    lateinit var saveTutorial: TutorialSaver

    @Inject
    lateinit var getStripeIntegrationState: GetStripeIntegrationState

    /**
     * Set by loadEstimate when no id was given. It changes the save and share path (a new estimate
     * always gets its sync state reset) and the button rules in updateState.
     */
    var isNewEstimate = false

    /**
     * Reset to false on every loadEstimate call. It is posted as LoadingChanged by clearState and
     * can be read and written through estimateSent.
     */
    var isLoading = false

    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var reCalculateDocumentAmounts: ReCalculateDocumentAmounts

    @Inject
    lateinit var formatPercentage: PercentFormatter

    @Inject
    lateinit var formatPrice: PriceFormatter

    /**
     * Invoked by loadEstimate when the id is null, to produce a fresh estimate.
     */
    @Inject
    lateinit var newEstimate: EstimateDependencies

    @Inject
    lateinit var documentPreviewUseCase: PreviewFormatter

    /**
     * Looks up an existing estimate by its number when loadEstimate gets an id.
     */
    @Inject
    lateinit var getEstimate: EstimateRepository

    /**
     * Writes to the local store. It is separate from the private saveEstimate(estimate,
     * onUploaded) function, which uploads instead.
     */
    @Inject
    lateinit var saveEstimate: EstimateSaver

    @Inject
    lateinit var duplicateEstimate: DuplicateEstimateUseCase

    /**
     * Supplies the client upload and estimate upload steps chained in the private saveEstimate.
     */
    @Inject
    lateinit var uploadEstimateFull: UploadUseCases

    @Inject
    lateinit var deleteEstimate: DeleteEstimateUseCase

    @Inject
    lateinit var saveResult: LiveData<Result<Boolean>>

    @Inject
    lateinit var markEstimateSent: MarkEstimateSentUseCase

    @Inject
    lateinit var getPaymentOptions: PaymentOptionsLoader

    @Inject
    lateinit var estimateToInvoice: InvoiceService

    @Inject
    lateinit var paymentTypeUseCase: PaymentOptionsFormatter

    @Inject
    lateinit var sendEmail: ShareService

    @Inject
    lateinit var shareLink: ShareRepository

    @Inject
    lateinit var analyticsCore: Analytics

    @Inject
    lateinit var formatUTCDate: UtcDateFormatter

    /**
     * Its isPremiumOrUnderLimit result decides whether onMakeInvoiceClicked converts the estimate
     * or asks for a refresh.
     */
    @Inject
    lateinit var canCreateInvoiceUseCase: SubscriptionGate

    @Inject
    lateinit var getClientsRx: ClientRepository

    @Inject
    lateinit var errorHandler: ErrorMessageResolver

    /**
     * Persisted copy of the original and working estimates, rewritten after each successful edit
     * helper and cleared by clearState.
     */
    val estimateSubject: SavedStatePair<Estimate> = SavedStatePair(savedStateHandle)

    /**
     * In-memory pair. originalEstimate is the baseline that change checks compare against, and
     * estimate is the copy that edits mutate in place.
     */
    val estimatePair = EstimatePair()

    /**
     * Starts switched off. isOn and step decide which tutorial actions, highlights and item flags
     * apply.
     */
    var tutorial = Tutorial(false)

    /**
     * Ids from getHighlightedViewIds for the current step, re-sent by showHighlights.
     */
    var highlightedViewIds: List<Int> = emptyList()

    /**
     * Carries one-shot actions to the screen. Most senders use value, which LiveData allows only
     * on the main thread, while clearState uses postValue.
     */
    val actionsChannel: SingleEventLiveData<EstimateAction> by lazy { SingleEventLiveData<EstimateAction>() }
    val actions get() = actionsChannel

    val estimateLiveData: MutableLiveData<Estimate> by lazy { MutableLiveData<Estimate>() }
    /**
     * Each holder below carries one part of the screen's state. The private ones are reached
     * through allLiveData or the alias properties further down.
     */
    private val titleLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val numberLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    val companyLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val clientLiveDataValue: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val issueDateLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val subtotalLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val discountLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val taxLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val shippingLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val totalLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val discountLabelLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    val taxLabelLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val signatureLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val paymentInstructionsLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val itemsLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val photosLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    val notesLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    val stateLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val currencyLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    private val highlightLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    val tutorialLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    val menuLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    val footerLiveData: MutableLiveData<EstimateUiState> by lazy { MutableLiveData<EstimateUiState>() }
    val saveResultLiveData: MediatorLiveData<Result<Boolean>> by lazy { MediatorLiveData<Result<Boolean>>() }

    /**
     * clearState posts null to every holder in this list. estimateLiveData and saveResultLiveData
     * are not in it and keep their values.
     */
    val allLiveData = listOf(
        titleLiveData,
        numberLiveData,
        companyLiveData,
        clientLiveDataValue,
        itemsLiveData,
        issueDateLiveData,
        subtotalLiveData,
        discountLiveData,
        taxLiveData,
        shippingLiveData,
        totalLiveData,
        discountLabelLiveData,
        taxLabelLiveData,
        signatureLiveData,
        paymentInstructionsLiveData,
        photosLiveData,
        notesLiveData,
        stateLiveData,
        currencyLiveData,
        highlightLiveData,
        tutorialLiveData,
        menuLiveData,
        footerLiveData
    )

    /**
     * Field injection, so every lateinit dependency is set once this has run.
     */
    override fun setAppComponent(component: AppInjector) {
        component.injectEstimateEditorViewModel(this)
    }

    /**
     * Both copies must be loaded. Otherwise the problem is reported and body does not run. The
     * body receives the pair's own objects, so its changes land in estimatePair directly.
     */
    fun updateLoadedEstimate(body: (originalEstimate: Estimate, loadedEstimate: Estimate) -> Unit) {
        if (estimatePair.originalEstimate == null || estimatePair.estimate == null) {
            Logger.report("Estimate or original Estimate was not initialized.")
        } else {
            body(estimatePair.originalEstimate!!, estimatePair.estimate!!)
            // The pair is read again after body, so the saved state holds what the pair contains
            // now, or null when either side is missing.
            estimateSubject.setPair(
                if (estimatePair.originalEstimate != null && estimatePair.estimate != null)
                    Pair(estimatePair.originalEstimate!!, estimatePair.estimate!!)
                else null
            )
        }
    }

    /**
     * Only the estimate passed in is checked for null, but the pair saved afterwards is always
     * estimatePair, not the argument.
     */
    fun updateEstimate(estimate: Estimate?, body: (estimate: Estimate) -> Unit) {
        if (estimate == null) {
            Logger.report("Estimate was not initialized.")
        } else {
            body(estimate)
            estimateSubject.setPair(
                if (estimatePair.originalEstimate != null && estimatePair.estimate != null)
                    Pair(estimatePair.originalEstimate!!, estimatePair.estimate!!)
                else null
            )
        }
    }

    /**
     * Unlike the other two helpers, this one checks the pair it is given. On failure it runs
     * onNotInitialized before logging, and the saved state stays as it was.
     */
    fun updateEstimates(
        pair: EstimatePair,
        body: (originalEstimate: Estimate, estimate: Estimate) -> Unit,
        onNotInitialized: () -> Unit = {}
    ) {
        if (pair.originalEstimate != null && pair.estimate != null) {
            body(pair.originalEstimate!!, pair.estimate!!)
            estimateSubject.setPair(
                if (estimatePair.originalEstimate != null && estimatePair.estimate != null)
                    Pair(estimatePair.originalEstimate!!, estimatePair.estimate!!)
                else null
            )
        } else {
            onNotInitialized()
            logError(Throwable("Estimate or original Estimate was not initialized."))
        }
    }

    /**
     * Clears the client and refreshes the client view and button state. Step 5 of the tutorial is
     * then rechecked.
     */
    fun removeClient() {
        updateLoadedEstimate { oldEstimate, newEstimate ->
            newEstimate.documentClient = null
            showClientInfo(newEstimate)
            updateState(oldEstimate, newEstimate)
            completeStep5Tutorial()
        }
    }

    /**
     * index must be a valid position, because removeAt throws IndexOutOfBoundsException otherwise.
     * Example: removing index 1 from items ordered 0,1,2 leaves two items that reindexItems
     * numbers 0 and 1.
     */
    fun removeItem(index: Int) {
        updateLoadedEstimate { oldEstimate, newEstimate ->
            val items = newEstimate.documentItems.toMutableList()
            items.removeAt(index)
            newEstimate.documentItems = reindexItems(items)
            // Amounts are recalculated before the labels and buttons are refreshed, so the totals
            // no longer count the removed item.
            recalculateAmounts(newEstimate)
            showItems(newEstimate)
            updateAmountLabels(newEstimate)
            updateState(oldEstimate, newEstimate)
            updateTutorialState()
            completeStep5Tutorial()
        }
    }

    /**
     * Unless forceReload is set, a pair found in saved state wins over the id, so a recreated
     * screen keeps its unsaved edits.
     */
    fun loadEstimate(id: String?, forceReload: Boolean = false) {
        isLoading = false
        isNewEstimate = id == null

        // The restore path returns before the fetch, so neither the document_shown event nor
        // loadTutorial runs for a restored pair.
        if (!forceReload) {
            val oldEstimate = estimateSubject.restorePair()
            if (oldEstimate != null) {
                estimatePair.originalEstimate = oldEstimate.first
                estimatePair.estimate = oldEstimate.second
                initializeEstimate()

                return
            }
        }

        val estimateSource = if (id == null) newEstimate.invoke() else getEstimate.getEstimateByNumber(id)

        callSingle(estimateSource) { estimate, error ->
            logError(error)

            // A missing result, whether from an error or an empty source, clears every field
            // instead of showing a partial estimate.
            if (estimate == null) {
                clearState()
            } else {
                analyticsCore.sendEvent("document_shown") { it.put("type", "estimate") }
                // Two separate clones keep the working copy's edits out of the original. Change
                // checks depend on the two differing only through edits.
                estimatePair.estimate = estimate.clone()
                estimatePair.originalEstimate = estimate.clone()
                initializeEstimate()

                launchIo {
                    loadTutorial(this@EstimateEditorViewModel)
                }
            }
        }
    }

    /**
     * Pushes every field of the working estimate to its LiveData, refreshes the buttons, and
     * clears the state when the pair is incomplete.
     */
    fun initializeEstimate() {
        estimateLiveData.postValue(estimatePair.estimate)

        updateEstimates(estimatePair, { originalEstimate, estimate ->
            showNumber(estimate)
            showClientInfo(estimate)
            checkHasCompany(estimate)
            issueDateFormatter(estimate)
            showItems(estimate)
            updateAmountLabels(estimate)
            showPaymentInstructions(estimate)
            showPhotos(estimate)
            showSignature(estimate)
            updateState(originalEstimate, estimate)
        }) { clearState() }

        // Only new estimates get their integration and footer set up here. Stripe is removed
        // unless the integration reports Configured, which includes the case where the state could
        // not be read.
        if (isNewEstimate) {
            callSingle(getStripeIntegrationState.invoke()) { state, error ->
                logError(error)

                if (state != IntegrationState.Configured) {
                    setStripeIntegration(false)
                }
            }

            launchIo {
                val paymentOptions = getPaymentOptions.loadOptions()
                // Used only as a guard, so the payment options are posted only while both copies
                // are loaded.
                updateLoadedEstimate { _, _ ->
                    footerLiveData.postValue(EstimateUiState.PaymentOptions(paymentOptions))
                }
            }
        }

        val estimate = estimatePair.estimate
        // When the last sync rejected the number as a duplicate, the screen is told to edit the
        // number, passing the current number and true.
        if (estimate != null && estimate.syncError == "sync_doc_number_already_exists") {
            actionsChannel.value = EstimateAction.ValueChanged(estimate.number, true)
        }
    }

    /**
     * action runs only for AUTHORIZED. Any other state, including a null one after an error, sends
     * SaveDraft when the working estimate exists.
     */
    fun checkAuthorized(action: () -> Unit) {
        callSingle(checkAuthorization.checkAuthState()) { authState, error ->
            logError(error)

            when (authState) {
                AuthState.AUTHORIZED -> action()
                else -> updateEstimate(estimatePair.estimate) { estimate ->
                    actionsChannel.value = EstimateAction.SaveDraft
                }
            }
        }
    }

    /**
     * With no clients, a blank client tied to this estimate is offered. When some exist, Retry is
     * sent. The tutorial step starts right away, before the client lookup returns.
     */
    fun loadClientsForEstimate() {
        updateEstimate(estimatePair.estimate) { estimate ->
            callSingle(getClientsRx.getAllClients()) { clients, _ ->
                if (clients.isNullOrEmpty()) {
                    actionsChannel.value = EstimateAction.ClientChanged(DocumentClient(generateId(), estimate.id, name = ""))
                } else {
                    actionsChannel.value = EstimateAction.Retry()
                }
            }
        }

        if (tutorial.isOn) {
            startStep3Tutorial()
        }
    }

    /**
     * Offers the estimate's own company, or a blank one tied to the estimate id when none is set.
     */
    fun loadCompanyForEstimate() {
        updateEstimate(estimatePair.estimate) { estimate ->
            actionsChannel.value = EstimateAction.CompanyChanged(
                estimate.documentCompany ?: DocumentCompany(generateId(), estimate.id, businessName = "")
            )
        }

        if (tutorial.isOn) {
            startStep2Tutorial()
        }
    }

    /**
     * Conversion runs only when the check returns true. A false or null result sends Refresh.
     * checkStep5Tutorial runs at once, without waiting for that result.
     */
    fun onMakeInvoiceClicked(mode: String) {
        analyticsCore.sendEvent("document_make_invoice_clicked") { it.put("mode", mode) }

        updateEstimate(estimatePair.estimate) { estimate ->
            callSingle(canCreateInvoiceUseCase.isPremiumOrUnderLimit()) { canCreateInvoice, _ ->
                if (canCreateInvoice == true) {
                    ConvertToInvoiceAction(this, estimate)()
                } else {
                    actionsChannel.value = EstimateAction.Refresh
                }
            }
        }

        checkStep5Tutorial()
    }

    /**
     * The mode and action are stored before the authorization check, so they are in saved state
     * even when the user is not authorized.
     */
    fun onPrintClicked(mode: String) {
        analyticsCore.sendEvent("document_print_clicked") { it.put("mode", mode) }
        savedStateHandle["send_mode"] = mode
        savedStateHandle["send_action"] = "print"

        checkAuthorized {
            updateEstimate(estimatePair.estimate) { estimate ->
                EstimatePreviewAction(this)(estimate)
            }
        }
    }

    /**
     * An authorized send goes through onSaveClicked, which validates the client before mailing.
     */
    fun onSendClicked(mode: String) {
        analyticsCore.sendEvent("document_send_clicked") { it.put("mode", mode) }
        savedStateHandle["send_mode"] = mode
        savedStateHandle["send_action"] = "send"

        checkAuthorized {
            onSaveClicked()
        }

        checkStep5Tutorial()
    }

    /**
     * An authorized share goes through onSaveAndShare, which checks no client or email.
     */
    fun onShareClicked(mode: String) {
        analyticsCore.sendEvent("document_share_clicked") { it.put("mode", mode) }
        savedStateHandle["send_mode"] = mode
        savedStateHandle["send_action"] = "share"

        checkAuthorized {
            onSaveAndShare()
        }

        checkStep5Tutorial()
    }

    /**
     * Checks run in this order: missing client, then invalid client email, then the choice between
     * sending directly and uploading first.
     */
    fun onSaveClicked() {
        updateLoadedEstimate { oldEstimate, newEstimate ->
            val isChanged = oldEstimate != newEstimate
            // A sync state of 0 means the estimate still has to be uploaded
            val notSync = newEstimate.syncState == 0

            val documentClient = newEstimate.documentClient
            if (documentClient == null) {
                val errorMessage = ctx.getString(R.string.text_error_no_client)
                val buttonText = ctx.getString(R.string.text_all_add_client)

                showActionSnackbar(errorMessage, buttonText) { loadClientsForEstimate() }
            } else if (!isValidEmail(documentClient.email)) {
                val errorMessage = ctx.getString(R.string.text_error_client_no_email)
                val buttonText = ctx.getString(R.string.text_add_email)

                showActionSnackbar(errorMessage, buttonText) {
                    actionsChannel.value = EstimateAction.ClientChanged(newEstimate.documentClient, true)
                }
            } else {
                // Direct send only when the estimate is existing, unchanged and already synced.
                // Example: an existing, unchanged estimate with syncState 0 is uploaded again, but
                // keeps its sync state and updatedAt.
                if (!isNewEstimate && !isChanged && !notSync) {
                    actionsChannel.value = EstimateAction.LoadingState(true)

                    sendEstimateEmail(newEstimate)
                } else {
                    // Only new or edited estimates get a reset sync state and a fresh updatedAt
                    // before the upload.
                    if (isNewEstimate || isChanged) {
                        newEstimate.syncState = 0
                        newEstimate.updatedAt = System.currentTimeMillis()
                    }

                    // The email goes out only after the upload succeeds. On failure the private
                    // saveEstimate shows the error and nothing is sent.
                    saveEstimate(newEstimate) {
                        trackDocumentSaved(newEstimate)
                        sendEstimateEmail(newEstimate)
                    }
                }
            }
        }
    }

    fun onSaveAndShare() {
        updateLoadedEstimate { oldEstimate, newEstimate ->
            val isChanged = oldEstimate != newEstimate
            // A sync state of 0 means the estimate still has to be uploaded
            val notSync = newEstimate.syncState == 0

            // Same decision as onSaveClicked, but a share link is created instead of an email and
            // the client is not checked.
            if (!isNewEstimate && !isChanged && !notSync) {
                actionsChannel.value = EstimateAction.LoadingState(true)

                shareEstimateLink(newEstimate)
            } else {
                if (isNewEstimate || isChanged) {
                    newEstimate.syncState = 0
                    newEstimate.updatedAt = System.currentTimeMillis()
                }

                saveEstimate(newEstimate) {
                    trackDocumentSaved(newEstimate)
                    shareEstimateLink(newEstimate)
                }
            }
        }
    }

    private fun sendEstimateEmail(estimate: Estimate) {
        // The recipient is the client's email and is null when the estimate has no client.
        val body = ShareBody(estimateId = estimate.id, recipient = estimate.documentClient?.email)

        // The mail call is turned into a Single that yields true, so it fits callSingle.
        // LoadingState(false) is sent in both branches before the result is handled.
        callSingle(sendEmail.shareByMail(body).toSingleDefault(true)) { _, error ->
            if (error == null) {
                actionsChannel.value = EstimateAction.LoadingState(false)
                SendEstimateAction(this, estimate)()
            } else {
                actionsChannel.value = EstimateAction.LoadingState(false)
                showInfoSnackbar(errorHandler.resolveThrowableMessage(error))
            }
        }
    }

    fun trackDocumentSaved(estimate: Estimate) {
        analyticsCore.sendEvent("document_saved") { it.put("id", estimate.id) }
    }

    /**
     * Shows loading, then uploads clients, maps that result and uploads this estimate in sequence.
     * On success, loading stays on until onUploaded's follow-up turns it off. On any error,
     * loading stops and onUploaded is skipped.
     */
    private fun saveEstimate(estimate: Estimate, onUploaded: () -> Unit) {
        actionsChannel.value = EstimateAction.LoadingState(true)

        callSingle(uploadEstimateFull.uploadClients.uploadClients().flatMap(SyncResultMapper(uploadEstimateFull))
            .flatMap(EstimateUploadStep(uploadEstimateFull, estimate))) { _, error ->
            if (error == null) {
                onUploaded()
            } else {
                actionsChannel.value = EstimateAction.LoadingState(false)
                showInfoSnackbar(errorHandler.resolveThrowableMessage(error))
            }
        }
    }

    private fun shareEstimateLink(estimate: Estimate) {
        // Loading is switched off before the result is checked. A result with no link goes to the
        // error snackbar. Otherwise the link and any error are handed to
        // SendEstimateResultHandler.
        callSingle(shareLink.createShareLink(estimate.id, ShareRepository.ShareType.ESTIMATE)) { link, error ->
            actionsChannel.value = EstimateAction.LoadingState(false)

            if (link?.link != null) {
                SendEstimateResultHandler(this, estimate)(link, error)
            } else {
                showInfoSnackbar(errorHandler.resolveThrowableMessage(error))
            }
        }
    }

    /**
     * The picked client is converted into a document client bound to this estimate's id and set
     * through setClient.
     */
    fun onClientSelected(client: Client) {
        updateEstimate(estimatePair.estimate) { estimate ->
            setClient(client.toDocumentClientWithId(estimate.id))
        }
    }

    /**
     * Setting a client can complete tutorial step 7. Removing one goes through step 5 instead.
     */
    fun setClient(client: DocumentClient) {
        updateLoadedEstimate { oldEstimate, newEstimate ->
            newEstimate.documentClient = client
            showClientInfo(newEstimate)
            updateState(oldEstimate, newEstimate)

            completeStep7Tutorial()
        }
    }

    /**
     * Adds or removes the Stripe integration on the working copy. Because integrations take part
     * in updateState's change check, this can show the save button.
     */
    fun setStripeIntegration(selected: Boolean) {
        updateLoadedEstimate { oldEstimate, newEstimate ->
            when (selected) {
                true -> newEstimate.addIntegrationType(IntegrationType.Stripe)
                false -> newEstimate.deleteIntegrationType(IntegrationType.Stripe)
            }

            updateState(oldEstimate, newEstimate)
        }
    }

    /**
     * Runs only while the tutorial is on and at step 5. The items are redrawn after
     * TutorialFillCheckAction runs, so they reflect whatever it changed.
     */
    fun completeStep5Tutorial() {
        if (tutorial.isOn && tutorial.step == 5) {
            updateLoadedEstimate(TutorialFillCheckAction(this))
            updateLoadedEstimate { _, estimate ->
                showItems(estimate)
            }
        }
    }

    /**
     * Same pattern as completeStep5Tutorial, for step 7 with EstimateTutorialUpdater.
     */
    fun completeStep7Tutorial() {
        if (tutorial.isOn && tutorial.step == 7) {
            updateLoadedEstimate(EstimateTutorialUpdater(this))
            updateLoadedEstimate { _, estimate ->
                showItems(estimate)
            }
        }
    }

    /**
     * Redraws the items so their tutorial flag follows the current step.
     */
    private fun updateTutorialState() {
        updateLoadedEstimate { _, estimate ->
            showItems(estimate)
        }
    }

    private fun showTutorial(tutorial: Tutorial) {
        // TutorialStepAdvance moves the step and redraws the items for it (updateTutorialStatus).
        updateLoadedEstimate(TutorialStepAdvance(this, tutorial))
    }

    /**
     * Uses postValue, so it can be called from the IO coroutines that the start-step methods
     * launch.
     */
    fun showHighlights() {
        highlightLiveData.postValue(EstimateUiState.ItemsDisabledEvent(tutorial.step, highlightedViewIds))
    }

    /**
     * The lists shrink as the step grows: 12 ids at step 1, 11 at step 2 (without btnAddClient), 9
     * at step 3 and 3 at step 4. Any other step gives none.
     */
    private fun getHighlightedViewIds(tutorial: Tutorial): List<Int> {
        return when (tutorial.step) {
            1 -> listOf(
                R.id.btnAddClient, R.id.btnAddItem, R.id.rvItems, R.id.vSubtotal, R.id.vDiscount, R.id.vTax,
                R.id.vShipping, R.id.vTotal, R.id.btnPaymentInstructions, R.id.btnAddPhoto, R.id.btnSign, R.id.btnNotes
            )
            2 -> listOf(
                R.id.btnAddItem, R.id.rvItems, R.id.vSubtotal, R.id.vDiscount, R.id.vTax, R.id.vShipping,
                R.id.vTotal, R.id.btnPaymentInstructions, R.id.btnAddPhoto, R.id.btnSign, R.id.btnNotes
            )
            3 -> listOf(
                R.id.vSubtotal, R.id.vDiscount, R.id.vTax, R.id.vShipping, R.id.vTotal,
                R.id.btnPaymentInstructions, R.id.btnAddPhoto, R.id.btnSign, R.id.btnNotes
            )
            4 -> listOf(R.id.btnAddPhoto, R.id.btnSign, R.id.btnNotes)
            else -> emptyList()
        }
    }

    fun startStep2Tutorial() {
        // Does nothing once the tutorial is at step 2 or later. Otherwise showTutorial moves the
        // step on to the first missing field and the display is refreshed.
        if (tutorial.step >= 2) {
            return
        }

        // The ids are computed after showTutorial, so they come from the tutorial as it stands
        // after that call. The items are redrawn last so their tutorial flag matches.
        launchIo {
            showTutorial(tutorial)
            highlightedViewIds = getHighlightedViewIds(tutorial)
            showHighlights()
            updateLoadedEstimate { _, estimate -> showItems(estimate) }
        }
    }

    /**
     * Same sequence as startStep2Tutorial. It returns early once the step is 3 or higher.
     */
    fun startStep3Tutorial() {
        if (tutorial.step >= 3) {
            return
        }

        launchIo {
            showTutorial(tutorial)
            highlightedViewIds = getHighlightedViewIds(tutorial)
            showHighlights()
            updateLoadedEstimate { _, estimate -> showItems(estimate) }
        }
    }

    /**
     * Same sequence again, returning at step 4 or higher. The final redraw goes through
     * updateTutorialState.
     */
    fun startStep4Tutorial() {
        if (tutorial.step >= 4) {
            return
        }

        launchIo {
            showTutorial(tutorial)
            highlightedViewIds = getHighlightedViewIds(tutorial)
            showHighlights()
            updateTutorialState()
        }
    }

    /**
     * Steps 5 and 7 are skipped, so the highlights they already have are left alone.
     */
    fun refreshHighlights() {
        if (tutorial.step != 7 && tutorial.step != 5) {
            launchIo {
                showTutorial(tutorial)
                highlightedViewIds = getHighlightedViewIds(tutorial)
                showHighlights()
            }
        }
    }

    /**
     * At step 5 with the tutorial on, the tutorial is stored off the main thread.
     */
    fun checkStep5Tutorial() {
        if (tutorial.isOn && tutorial.step == 5) {
            launchIo { saveTutorial.saveTutorial(tutorial) }
        }
    }

    /**
     * For a new estimate, save appears once it has content or a tracked field differs. For an
     * existing one, any difference between the copies shows it. The four last flags need a client,
     * at least one item and a company.
     */
    fun updateState(previousEstimate: Estimate, estimate: Estimate) {
        val isChanged = estimate.isNotEmpty() ||
            previousEstimate.number != estimate.number ||
            previousEstimate.documentCompany != estimate.documentCompany ||
            previousEstimate.paymentInstructions != estimate.paymentInstructions ||
            previousEstimate.signature != estimate.signature ||
            previousEstimate.integrations != estimate.integrations

        val visible = estimate.documentClient != null &&
            estimate.documentItems.isNotEmpty() &&
            estimate.documentCompany != null

        // Example: editing only the notes of an existing estimate makes the copies differ, so save
        // shows. On a new estimate, that depends on isNotEmpty.
        val saveVisible = when (isNewEstimate) {
            true -> isChanged
            false -> previousEstimate != estimate
        }

        stateLiveData.postValue(EstimateUiState.ButtonsVisibilityState(
            saveVisible,
            !isNewEstimate,
            if (isNewEstimate) isChanged else true,
            visible, visible, visible, visible
        ))
    }

    /**
     * Returns copies numbered by position. The items passed in are not changed.
     */
    fun reindexItems(items: List<DocumentItem>): List<DocumentItem> {
        return items.mapIndexed { _index, docItem ->
            docItem.copy(order = _index)
        }
    }

    fun recalculateAmounts(estimate: Estimate) {
        reCalculateDocumentAmounts.recalculateAmounts(estimate)
    }

    /**
     * Sets values directly, so this must run on the main thread. A missing discount percentage
     * shows as 0.0 in the label.
     */
    fun updateAmountLabels(estimate: Estimate) {
        subtotalLiveData.value = EstimateUiState.Subtotal(formatPrice.format(estimate.subtotal, estimate.currency.symbol))
        discountLiveData.value = EstimateUiState.DiscountValue(formatPrice.format(estimate.discount?.amount, estimate.currency.symbol))
        taxLiveData.value = EstimateUiState.TaxValue(formatPrice.format(estimate.getTotalTax(), estimate.currency.symbol))
        shippingLiveData.value = EstimateUiState.ShippingValue(formatPrice.format(estimate.shippingAmount, estimate.currency.symbol))
        totalLiveData.value = EstimateUiState.Total(formatPrice.format(estimate.total, estimate.currency.symbol))

        val discountLabel = String.format(
            "%s (%s)",
            ctx.getString(R.string.text_discount),
            formatPercentage.format(estimate.discount?.percentage ?: 0.0)
        )
        discountLabelLiveData.value = EstimateUiState.DiscountText(discountLabel)

        // Tax types other than the three handled leave the previous tax label in place.
        when (estimate.taxType) {
            TaxType.On_total -> {
                var name = estimate.tax.name
                // A null or empty tax name falls back to the generic tax label.
                if (name.isNullOrEmpty()) {
                    name = ctx.getString(R.string.text_tax)
                }
                val rate = estimate.tax.rate
                taxLabelLiveData.value = EstimateUiState.TaxText(String.format("%s (%s)", name, formatPercentage.format(rate)))
            }
            TaxType.Per_item -> taxLabelLiveData.value = EstimateUiState.TaxText(ctx.getString(R.string.text_tax_in_items))
            TaxType.None -> taxLabelLiveData.value = EstimateUiState.TaxText(ctx.getString(R.string.text_tax))
            else -> {
            }
        }
    }

    /**
     * With no client, the name, email and icon are all null.
     */
    fun showClientInfo(estimate: Estimate) {
        clientLiveDataValue.value = EstimateUiState.KeyedValueEvent(
            estimate.documentClient?.name,
            estimate.documentClient?.email,
            estimate.documentClient?.getDefaultIcon(ctx)
        )
    }

    /**
     * A null or failed lookup counts as having no company when the company info is updated.
     */
    fun checkHasCompany(estimate: Estimate) {
        callSingle(hasCompanyRx.single) { hasCompany, _ ->
            CompanyInfoUpdate(this, estimate)(hasCompany == true, null)

        }
    }

    fun issueDateFormatter(estimate: Estimate) {
        issueDateLiveData.value = EstimateUiState.Dates(formatUTCDate.formatUtcDateTime(estimate.issueDate))
    }

    /**
     * The third argument is true while the tutorial is on and below step 3.
     */
    fun showItems(estimate: Estimate) {
        itemsLiveData.postValue(
            EstimateUiState.ItemsLoadedEvent(estimate.documentItems, estimate.currency, tutorial.isOn && tutorial.step < 3)
        )
    }

    /**
     * An empty number shows a placeholder text instead of the formatted number.
     */
    fun showNumber(estimate: Estimate) {
        val text = if (estimate.number.isNotEmpty()) {
            ctx.getString(R.string.text_doc_number, estimate.number)
        } else {
            ctx.getString(R.string.text_no_number)
        }
        numberLiveData.value = EstimateUiState.InvoiceNumber(text)
    }

    fun showPaymentInstructions(estimate: Estimate) {
        paymentInstructionsLiveData.postValue(EstimateUiState.PaymentInstructions(estimate.paymentInstructions))
    }

    fun showPhotos(estimate: Estimate) {
        photosLiveData.value = EstimateUiState.PhotosCount(estimate.photos.size)
    }

    /**
     * No signature gives a null URI, so the screen has nothing to show.
     */
    fun showSignature(estimate: Estimate) {
        val signature = estimate.signature
        signatureLiveData.value = EstimateUiState.Signature(
            if (signature != null) getSignatureUri.getSignatureUri(signature) else null
        )
    }

    /**
     * Marks the estimate for upload and saves it locally. The sync worker is scheduled and action
     * runs whether or not the save failed.
     */
    fun onSaveConfirmed(estimate: Estimate, action: () -> Unit) {
        estimate.syncState = 0
        estimate.updatedAt = System.currentTimeMillis()

        callSingle(saveEstimate.saveEstimate(estimate)) { _, _ ->
            scheduleSyncWorker(ctx)
            action()
        }
    }

    /**
     * Drops the saved pair and nulls every holder in allLiveData, but estimatePair keeps its
     * estimates. The tutorial is stored only while it is on.
     */
    fun clearState() {
        estimateSubject.clear()
        actionsChannel.postValue(EstimateAction.LoadingChanged(isLoading))

        if (tutorial.isOn) {
            launchIo { saveTutorial.saveTutorial(tutorial) }
        }

        allLiveData.forEach { it.postValue(null) }
    }

    /**
     * Builds an info action from the error icon, the theme's gray color, the text and a got-it
     * button.
     */
    fun showInfoSnackbar(text: String) {
        val color = ctx.getThemeColor(R.attr.appGrayColor)
        actionsChannel.value = EstimateAction.ShowInfo(
            R.drawable.ic_error_outline,
            color,
            text,
            ctx.getString(R.string.text_got_it)
        )
    }

    /**
     * Like showInfoSnackbar, but with a button whose action is carried along to the screen.
     */
    private fun showActionSnackbar(text: String, buttonText: String, action: () -> Unit) {
        val color = ctx.getThemeColor(R.attr.appGrayColor)
        actionsChannel.value = EstimateAction.ShowAction(

            R.drawable.ic_error_outline,
            color,
            text, buttonText, action
        )
    }

    /** The title state under the name the update handler sets it by. */
    val checkAuthorized: MutableLiveData<EstimateUiState> get() = titleLiveData

    /** The notes state under the name the update handler sets it by. */
    val uiState: MutableLiveData<EstimateUiState> get() = notesLiveData

    /** A blank client for the estimate with this id, offered when there are no clients yet. */
    val getNewDocumentClient: (String) -> DocumentClient = { estimateId -> DocumentClient(generateId(), estimateId, name = "") }

    /** Formats the payment options into the instructions text. */
    val getPaymentInstructions: PaymentOptionsFormatter get() = paymentTypeUseCase

    /** Error texts under the name the send and sync handlers use. */
    val errorParser: ErrorMessageResolver get() = errorHandler

    /** The saved pair, dropped once the estimate has been sent. */
    val sendTracker: SavedStatePair<Estimate> get() = estimateSubject

    /** Shows an error text as an info snackbar. */
    val shareLinkUseCase: (String) -> Unit get() = { text -> showInfoSnackbar(text) }

    /** Set once the estimate has been sent; the screen then shows it loading again. */
    var estimateSent: Boolean
        get() = isLoading
        set(value) { isLoading = value }

    /**
     * The functions from here on are other names for the methods above, used by the update and
     * action handlers.
     */
    fun showError(text: String) = showInfoSnackbar(text)

    fun updateEstimateNumber(estimate: Estimate) = showNumber(estimate)

    fun updateCompanyFields(estimate: Estimate) = checkHasCompany(estimate)

    fun updateDateFields(estimate: Estimate) = issueDateFormatter(estimate)

    /**
     * Uses setValue, so it must run on the main thread.
     */
    fun updateNoteFields(estimate: Estimate) = notesLiveData.setValue(EstimateUiState.NoteChangedEvent(estimate.note))

    /**
     * Discount and shipping changes both refresh every amount label, not just their own.
     */
    fun updateDiscountFields(estimate: Estimate) = updateAmountLabels(estimate)

    fun updateShippingFields(estimate: Estimate) = updateAmountLabels(estimate)

    fun updateItemFields(estimate: Estimate) = showItems(estimate)

    fun updateSignatureFields(estimate: Estimate) = showSignature(estimate)

    fun updatePaymentFields(estimate: Estimate) = showPaymentInstructions(estimate)

    /**
     * Recomputes the button state from the two copies.
     */
    fun publishChanges(originalEstimate: Estimate, estimate: Estimate) = updateState(originalEstimate, estimate)

    /** Shows every field of this estimate against the loaded original. */
    fun handleEstimateUpdated(estimate: Estimate) =
        updateLoadedEstimate { originalEstimate, _ -> EstimateUpdateHandler(this)(originalEstimate, estimate) }

    /** Saves the estimate to the local store. */
    fun persistEstimate(estimate: Estimate) {
        // Errors are only logged, and nothing is reported to the screen.
        callSingle(saveEstimate.saveEstimate(estimate)) { _, error -> logError(error) }
    }

    /** Shows the working estimate again. */
    fun refresh() = initializeEstimate()

    /** Saves the estimate, then runs the action. */
    fun proceedWithEstimate(estimate: Estimate, action: () -> Unit) = onSaveConfirmed(estimate, action)

    /**
     * Goes through showTutorial, so it does nothing while the pair is not loaded.
     */
    fun onTutorialChanged(tutorial: Tutorial) = showTutorial(tutorial)

    fun highlightIdsForStep(tutorial: Tutorial): List<Int> = getHighlightedViewIds(tutorial)

    fun emitHighlights() = showHighlights()

    /** Highlights the views of the step just saved. */
    fun notifyTutorialSaved() {
        // Uses the view model's own tutorial, so the ids match the step it holds now.
        highlightedViewIds = getHighlightedViewIds(tutorial)
        showHighlights()
    }

    /** Shows the tutorial for the estimate's current fields. */
    fun updateTutorialStatus(estimate: Estimate) = showItems(estimate)

    /** Runs the tutorial save off the main thread. */
    fun launchSave(block: suspend CoroutineScope.() -> Unit) = launchIo(block)

    /**
     * Runs the step-save coroutine in the IO scope.
     */
    internal fun launch(coroutine: TutorialStepSaveCoroutine) = launchIo { coroutine.run() }

    /**
     * Other names for removeClient and the menu click handlers. The mode passes through unchanged.
     */
    fun clearClient() = removeClient()

    fun onSendClick(mode: String) = onSendClicked(mode)

    fun onShareClick(mode: String) = onShareClicked(mode)

    fun onMakeInvoiceClick(mode: String) = onMakeInvoiceClicked(mode)

    fun onPrintClick(mode: String) = onPrintClicked(mode)

    /**
     * Mutable holder for the two copies. Being a data class, it compares equal when both estimates
     * are equal.
     */
    data class EstimatePair(
        var originalEstimate: Estimate? = null,
        var estimate: Estimate? = null
    )
}
