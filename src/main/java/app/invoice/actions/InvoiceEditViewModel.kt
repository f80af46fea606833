/*
 * Backs the invoice edit screen. It keeps a working invoice next to an untouched baseline copy,
 * pushes formatted pieces of the working copy into one LiveData per screen area, and runs the
 * edit, payment, send, share and print flows. Almost every edit goes through updateState, which
 * runs only when both copies exist and then writes the pair to the SavedStateHandle through
 * pairSubject, so restoreSavedState can bring it back. loadInvoiceById or showInvoice lead to
 * documentState, which redraws every area, while single edits recalculate amounts, redraw the
 * totals and call refreshValidation. Send, share and print first check sign-in, may upload the
 * data, and lock the screen until the request ends.
 */
package app.invoice.actions

import app.analytics.Analytics
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.repository.ClientRepository
import app.repository.InvoiceRepository
import api.ShareService
import app.login.AuthStateChecker
import app.base.AppViewModel
import app.base.SavedStatePair
import base.callSingle
import app.amounts.ReCalculateDocumentAmounts
import handler.ServiceHolder
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.IntegrationState
import com.mivotor.invoices.data.entities.IntegrationType
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.data.entities.TaxType
import com.mivotor.invoices.data.entities.Tutorial
import com.mivotor.invoices.data.entities.auth.AuthState
import com.mivotor.invoices.data.entities.clone
import com.mivotor.invoices.data.entities.getDefaultIcon
import com.mivotor.invoices.data.network.entities.ShareBody
import app.company2.SaveCompanyUseCase
import app.invoices.report.ReportFormatter
import app.di.AppInjector
import util.StreamEncoder
import app.attrs2.isValidEmail
import app.attrs2.logError
import app.format.UtcDateFormatter
import app.integration.GetStripeIntegrationState
import app.invoice.document.InvoiceNumberHolder
import app.invoice.document.InvoiceSaver
import app.invoice.document.InvoiceTemplateFiller
import app.invoice.document.NewInvoiceFactory
import app.invoice.document.PercentFormatter
import app.invoice.document.PriceFormatter
import livedata.LiveEvent
import logging.Logger
import app.payment.PaymentOptionsFormatter
import app.payment.PaymentOptionsLoader
import payments.PaymentFactory
import app.errors.ErrorMessageResolver
import saldo.invoice.app.R
import saldo.utils.entities.Money
import app.share.ShareRepository
import app.images.LogoUriProvider
import app.images.SignatureUploader
import app.images.SignatureUriProvider
import app.storage.StorageHelper
import app.bootstrap.SubscriptionGate
import app.tutorial.TutorialLoader
import app.tutorial.TutorialSaver
import app.ui.util.getThemeColor
import app.sync4.UploadDependencies
import app.sync4.InvoiceUploadStep
import app.sync4.ItemsUploadStep
import app.ui.flow.IdGenerator.generateId
import app.ui.flow.toDocumentClientWithId
import javax.inject.Inject

/**
 * The lateinit fields below are filled by setAppComponent; touching any of them before injection
 * throws UninitializedPropertyAccessException.
 */
class InvoiceEditViewModel(application: Application, private val savedState: SavedStateHandle) : AppViewModel(application) {

    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var reCalculateDocumentAmounts: ReCalculateDocumentAmounts

    @Inject
    lateinit var formatPercentage: PercentFormatter

    @Inject
    lateinit var formatPrice: PriceFormatter

    @Inject
    lateinit var getInvoice: InvoiceRepository

    @Inject
    lateinit var saveInvoice: InvoiceSaver

    @Inject
    lateinit var clientRepository: ClientRepository

    @Inject
    lateinit var invoiceNumberHolder: InvoiceNumberHolder

    @Inject
    lateinit var newInvoice: NewInvoiceFactory

    @Inject
    lateinit var storageHelper: StorageHelper

    @Inject
    lateinit var invoiceTemplateFiller: InvoiceTemplateFiller

    @Inject
    lateinit var getPaymentOptions: PaymentOptionsLoader

    @Inject
    lateinit var paymentOptionsFormatter: PaymentOptionsFormatter

    @Inject
    lateinit var newPayment: PaymentFactory

    @Inject
    lateinit var uploadInvoiceFull: UploadDependencies

    @Inject
    lateinit var sendEmail: ShareService

    @Inject
    lateinit var shareLink: ShareRepository

    @Inject
    lateinit var getDueDays: ReportFormatter

    @Inject
    lateinit var analyticsCore: Analytics

    @Inject
    lateinit var formatUTCDate: UtcDateFormatter

    @Inject
    lateinit var getClientsRx: ServiceHolder

    @Inject
    lateinit var errorHandler: ErrorMessageResolver

    @Inject
    lateinit var getSignatureUri: SignatureUriProvider

    @Inject
    lateinit var signatureUploader: SignatureUploader

    @Inject
    lateinit var logoUriProvider: LogoUriProvider

    @Inject
    lateinit var streamEncoder: StreamEncoder

    @Inject
    lateinit var getStripeIntegrationState: GetStripeIntegrationState

    /**
     * Read only through its single property in updateCompanyUi, to learn whether company details
     * exist.
     */
    @Inject
    lateinit var hasCompanyRx: StorageHelper

    @Inject
    lateinit var saveCompany: SaveCompanyUseCase

    @Inject
    lateinit var subscriptionGate: SubscriptionGate

    @Inject
    lateinit var checkAuthorization: AuthStateChecker

    @Inject
    lateinit var getTutorial: TutorialLoader

    @Inject
    lateinit var saveTutorial: TutorialSaver

    /**
     * Set by loadInvoiceById from whether an id was given. It switches refreshValidation and the
     * send and share flows between new-invoice and existing-invoice rules, and documentState uses
     * it to run the Stripe and payment-option setup.
     */
    var isNewInvoice = false
    /**
     * Reset to false on each load. clearInvoiceState sends it to the screen in a ToggleInvoiceFlag
     * event.
     */
    var isSending = false
    /**
     * Stores the original/working pair in the SavedStateHandle. saveInvoiceState writes it after
     * each guarded update, restoreSavedState reads it, and clearInvoiceState empties it.
     */
    val pairSubject = SavedStatePair<Invoice>(savedState)
    /**
     * Holds the baseline (originalInvoice) and the working copy (invoice). Edits change only the
     * working copy, so comparing the two shows whether anything changed.
     */
    private val state = InvoicePair()
    val invoicePair: InvoicePair get() = state

    /**
     * Both fields stay null until an invoice is shown or restored. updateState, applyInvoiceUpdate
     * and saveInvoiceState treat a pair with either field null as "not initialized".
     */
    data class InvoicePair(var originalInvoice: Invoice? = null, var invoice: Invoice? = null)

    val events by lazy { LiveEvent<InvoiceAction>() }
    val invoiceLiveData by lazy { MutableLiveData<Invoice>() }
    val paymentsLiveData by lazy { MutableLiveData<List<Payment>>() }
    /**
     * Starts switched off. LoadTutorialCoroutine and advanceTutorialStep5 replace it, and its step
     * decides the highlight list, the taxIncluded flag and which tutorial checks run.
     */
    var tutorial = Tutorial(false)
    /**
     * Recomputed from the tutorial step by the startTutorialStep methods and posted by
     * updateTutorialUi.
     */
    var tutorialHighlightIds: List<Int> = emptyList()
    val companyState by lazy { MutableLiveData<InvoiceUiState.ShareIntent>() }
    val numberState by lazy { MutableLiveData<InvoiceUiState.NavigateToUrl>() }
    val statusState by lazy { MutableLiveData<InvoiceUiState.ErrorMessage>() }
    val clientState by lazy { MutableLiveData<InvoiceUiState.LabeledValue<Any>>() }
    val issueDateState by lazy { MutableLiveData<InvoiceUiState.ToastMessage>() }
    val dueDaysState by lazy { MutableLiveData<InvoiceUiState.SnackbarMessage>() }
    val signatureState by lazy { MutableLiveData<InvoiceUiState.OpenFile>() }
    val paymentInstructionsState by lazy { MutableLiveData<InvoiceUiState.CopyText>() }
    val itemsState by lazy { MutableLiveData<InvoiceUiState.ItemsLoaded>() }
    val photosState by lazy { MutableLiveData<InvoiceUiState.ResultCode>() }
    val notesState by lazy { MutableLiveData<InvoiceUiState>() }
    val buttonsState by lazy { MutableLiveData<InvoiceUiState.ButtonsState>() }
    val subtotalState by lazy { MutableLiveData<InvoiceUiState.AmountText>() }
    val discountState by lazy { MutableLiveData<InvoiceUiState.SubtotalText>() }
    val discountTextState by lazy { MutableLiveData<InvoiceUiState.DiscountText>() }
    val totalTaxState by lazy { MutableLiveData<InvoiceUiState.TotalText>() }
    val taxLiveData by lazy { MutableLiveData<InvoiceUiState.ClientSelected>() }
    val shippingState by lazy { MutableLiveData<InvoiceUiState.ShippingText>() }
    val totalState by lazy { MutableLiveData<InvoiceUiState.BalanceText>() }
    val paidState by lazy { MutableLiveData<InvoiceUiState.PaidText>() }
    val balanceState by lazy { MutableLiveData<InvoiceUiState.DueText>() }
    val snackbarState by lazy { MutableLiveData<InvoiceUiState.ProgressVisible>() }
    val tutorialState by lazy { MutableLiveData<InvoiceUiState.DisabledItems>() }
    val paymentOptionsState by lazy { MutableLiveData<InvoiceUiState>() }
    val stripeState by lazy { MutableLiveData<InvoiceUiState>() }
    val syncStatusState by lazy { MutableLiveData<InvoiceUiState>() }
    val clientMissingState by lazy { MutableLiveData<InvoiceUiState.VisibleState>() }
    val companyMissingState by lazy { MutableLiveData<InvoiceUiState.EnabledState>() }
    val itemsMissingState by lazy { MutableLiveData<InvoiceUiState.ActiveState>() }

    // Every screen state that is reset when the invoice state is cleared.
    val allStates: List<MutableLiveData<out InvoiceUiState>> = listOf(
        companyState, numberState, statusState, clientState, itemsState, issueDateState, dueDaysState,
        discountTextState, taxLiveData, signatureState, paymentInstructionsState, photosState, notesState,
        buttonsState, subtotalState, discountState, totalTaxState, shippingState, totalState, paidState,
        balanceState, snackbarState, tutorialState, paymentOptionsState, stripeState, syncStatusState,
        clientMissingState, companyMissingState, itemsMissingState
    )

    /**
     * The name, email and icon are each null when the invoice has no client, so the screen
     * receives an empty LabeledValue instead of the area being skipped.
     */
    fun updateClientUi(invoice: Invoice) {
        clientState.postValue(InvoiceUiState.LabeledValue(
            invoice.documentClient?.name,
            invoice.documentClient?.email,
            invoice.documentClient?.getDefaultIcon(ctx)
        ))
    }

    fun updateCompanyUi(invoice: Invoice) {
        // The company flag is true only when the single emits true. A null result, as on error,
        // counts as "no company" and is passed on together with the error.
        callSingle(hasCompanyRx.single) { hasCompany, error ->
            logError(error)
            CompanyDetailsLoadedHandler(this, invoice)(hasCompany == true, error)
        }
    }

    fun updateIssueDate(invoice: Invoice) {
        issueDateState.postValue(InvoiceUiState.ToastMessage(formatUTCDate.formatUtcDateTime(invoice.issueDate)))
    }

    fun updateDueDays(invoice: Invoice) {
        val days = getDueDays.formatDue(invoice)
        dueDaysState.postValue(InvoiceUiState.SnackbarMessage(days))
    }

    /**
     * taxIncluded is true only while the tutorial is on and below step 3. For example, step 2
     * gives true, and step 3 or a switched-off tutorial gives false.
     */
    fun updateItemsUi(invoice: Invoice) {
        itemsState.postValue(InvoiceUiState.ItemsLoaded(
            items = invoice.documentItems,
            currency = invoice.currency,
            taxIncluded = tutorial.isOn && tutorial.step < 3,
        ))
    }

    /**
     * An empty number shows the text_no_number string. Any other number is placed into the
     * text_doc_number format.
     */
    fun updateNumber(invoice: Invoice) {
        val number = invoice.number
        val hasNumber = number.isNotEmpty()
        val text = if (hasNumber) {
            ctx.getString(R.string.text_doc_number, number)
        } else {
            ctx.getString(R.string.text_no_number)
        }
        numberState.postValue(InvoiceUiState.NavigateToUrl(text))
    }

    fun updatePaymentInstructions(invoice: Invoice) {
        val instructions = invoice.paymentInstructions
        // Uses setValue instead of postValue, so as a MutableLiveData rule this method must be
        // called on the main thread.
        paymentInstructionsState.value = InvoiceUiState.CopyText(instructions)
    }

    fun updatePhotos(invoice: Invoice) {
        val count = invoice.photos.size
        photosState.postValue(InvoiceUiState.ResultCode(count))
    }

    fun updateSignature(invoice: Invoice) {
        // Resolves a URI only when a signature exists; otherwise it posts an OpenFile with null.
        signatureState.postValue(InvoiceUiState.OpenFile(invoice.signature?.let { getSignatureUri.getSignatureUri(it) }))
    }

    /**
     * Recomputes the enabled flags of the action buttons. It is called after every edit that can
     * change completeness or the difference between the two copies.
     */
    fun refreshValidation(original: Invoice, invoice: Invoice) {
        // A non-empty working copy counts as changed by itself. Otherwise only five fields are
        // compared with the baseline: number, company, payment instructions, signature and
        // integrations.
        val hasChanges = invoice.isNotEmpty ||
            !(original.number == invoice.number &&
                original.documentCompany == invoice.documentCompany &&
                original.paymentInstructions == invoice.paymentInstructions &&
                original.signature == invoice.signature &&
                original.integrations == invoice.integrations)

        // Needs a client, at least one item and a company. The same value fills the last four
        // ButtonsState slots.
        val isComplete = invoice.documentClient != null &&
            invoice.documentItems.isNotEmpty() &&
            invoice.documentCompany != null

        // For an existing invoice, save is enabled only when the copy differs from the baseline as
        // a whole, while send stays enabled. For a new invoice, both follow hasChanges. The second
        // slot is true only for existing invoices.
        val canSave = if (isNewInvoice) hasChanges else original != invoice
        val canSend = if (isNewInvoice) hasChanges else true

        buttonsState.postValue(InvoiceUiState.ButtonsState(
            canSave,
            !isNewInvoice,
            canSend,
            isComplete,
            isComplete,
            isComplete,
            isComplete
        ))
    }

    /**
     * All amounts are formatted with the invoice currency symbol. A missing discount shows as
     * Money.ZERO and 0.0 percent, so the discount rows are always filled.
     */
    fun updateTotals(invoice: Invoice) {
        subtotalState.postValue(InvoiceUiState.AmountText(formatPrice.format(invoice.subtotal, invoice.currency.symbol)))
        discountState.postValue(InvoiceUiState.SubtotalText(formatPrice.format(invoice.discount?.amount ?: Money.ZERO, invoice.currency.symbol)))
        discountTextState.postValue(InvoiceUiState.DiscountText(String.format("%s (%s)", ctx.getString(R.string.text_discount), formatPercentage.format(invoice.discount?.percentage ?: 0.0))))
        totalTaxState.postValue(InvoiceUiState.TotalText(formatPrice.format(invoice.getTotalTax(), invoice.currency.symbol)))
        // On_total shows the tax name with its formatted rate in parentheses, and falls back to
        // the text_tax string when the name is null or empty. Per_item and None show fixed
        // strings. Any other tax type posts nothing, so taxLiveData keeps its earlier value.
        when (invoice.taxType) {
            TaxType.On_total -> {
                val name = invoice.tax.name.takeIf { it?.isNotEmpty() == true } ?: ctx.getString(R.string.text_tax)
                val rate = invoice.tax.rate
                taxLiveData.postValue(InvoiceUiState.ClientSelected(String.format("%s (%s)", name, formatPercentage.format(rate))))
            }
            TaxType.Per_item -> taxLiveData.postValue(InvoiceUiState.ClientSelected(ctx.getString(R.string.text_tax_in_items)))
            TaxType.None -> taxLiveData.postValue(InvoiceUiState.ClientSelected(ctx.getString(R.string.text_tax)))
            else -> {}
        }
        shippingState.postValue(InvoiceUiState.ShippingText(formatPrice.format(invoice.shippingAmount, invoice.currency.symbol)))
        val invoiceLabel = totalState
        invoiceLabel.postValue(InvoiceUiState.BalanceText(formatPrice.format(invoice.total, invoice.currency.symbol)))
        paidState.postValue(InvoiceUiState.PaidText(formatPrice.format(invoice.paid, invoice.currency.symbol)))
        balanceState.postValue(InvoiceUiState.DueText(formatPrice.format(invoice.balanceDue, invoice.currency.symbol)))
    }

    /**
     * Runs through updateState, so nothing happens when the pair is not initialized, and the pair
     * is saved afterwards.
     */
    fun applyTutorial(tutorial: Tutorial) {
        // TutorialStepUpdater moves the step and redraws the items for it.
        updateState(state, TutorialStepUpdater(this, tutorial))
    }

    fun updateTutorialUi() {
        tutorialState.postValue(InvoiceUiState.DisabledItems(tutorial.step, tutorialHighlightIds))
    }


    /**
     * Each step shrinks the list. Step 1 gives 14 view ids, step 2 drops btnAddClient for 13, step
     * 3 also drops btnAddItem and rvItems for 11, and step 4 keeps only the photo, sign and notes
     * buttons. Any other step gives an empty list.
     */
    fun tutorialHighlightIds(tutorial: Tutorial): List<Int> {
        return when (tutorial.step) {
            1 -> listOf(
                R.id.btnAddClient,
                R.id.btnAddItem,
                R.id.rvItems,
                R.id.vSubtotal,
                R.id.vDiscount,
                R.id.vTax,
                R.id.vShipping,
                R.id.vTotal,
                R.id.vPaid,
                R.id.vBalanceDue,
                R.id.btnPaymentInstructions,
                R.id.btnAddPhoto,
                R.id.btnSign,
                R.id.btnNotes,
            )
            2 -> listOf(
                R.id.btnAddItem,
                R.id.rvItems,
                R.id.vSubtotal,
                R.id.vDiscount,
                R.id.vTax,
                R.id.vShipping,
                R.id.vTotal,
                R.id.vPaid,
                R.id.vBalanceDue,
                R.id.btnPaymentInstructions,
                R.id.btnAddPhoto,
                R.id.btnSign,
                R.id.btnNotes,
            )
            3 -> listOf(
                R.id.vSubtotal,
                R.id.vDiscount,
                R.id.vTax,
                R.id.vShipping,
                R.id.vTotal,
                R.id.vPaid,
                R.id.vBalanceDue,
                R.id.btnPaymentInstructions,
                R.id.btnAddPhoto,
                R.id.btnSign,
                R.id.btnNotes,
            )
            4 -> listOf(
                R.id.btnAddPhoto,
                R.id.btnSign,
                R.id.btnNotes,
            )
            else -> emptyList()
        }
    }

    /**
     * Rewrites order to match list position. For example, after removing the middle one of orders
     * 0, 1, 2, the two items left have orders 0 and 2 and come out as 0 and 1.
     */
    fun reindexItems(items: List<DocumentItem>): List<DocumentItem> {
        return items.mapIndexed { index, item -> item.copy(order = index) }
    }

    /**
     * Changes the invoice in place, so the totals must be redrawn only after this call.
     */
    fun recalculate(invoice: Invoice) {
        reCalculateDocumentAmounts.recalculateAmounts(invoice)
    }

    /**
     * Acts only while the tutorial is on and at step 7. It runs the completion check, then
     * refreshes the buttons in a second guarded update.
     */
    fun saveSendTutorialStep() {
        if (tutorial.isOn && tutorial.step == 7) {
            updateState(state, TutorialCompletionCheck(this))
            updateState(state) { original, invoice -> refreshValidation(original, invoice) }
        }
    }

    /**
     * Same pattern as saveSendTutorialStep, but for step 5 and the fill check.
     */
    fun saveTaxTutorialStep() {
        if (tutorial.isOn && tutorial.step == 5) {
            updateState(state, TutorialFillCheckLambda(this))
            updateState(state) { original, invoice -> refreshValidation(original, invoice) }
        }
    }

    private fun saveItemsTutorialStep() {
        updateState(state) { original, invoice -> refreshValidation(original, invoice) }
    }

    /**
     * When the invoice has no company, it sends a new one with a generated id, the invoice id and
     * an empty business name. The invoice itself is not changed here.
     */
    fun editCompany() {
        updateIfPresent(state.invoice) { invoice ->
            val documentCompany = invoice.documentCompany ?: DocumentCompany(generateId(), invoice.id, businessName = "")
            events.postValue(InvoiceAction.SetCompanyDetails(documentCompany))
        }
        if (tutorial.isOn) {
            startTutorialStep2()
        }
    }

    /**
     * Fetches all clients and lets LoadDocumentClientHandler deal with the result for this
     * invoice. updateIfPresent saves the pair once the request has been started.
     */
    fun addClient() {
        updateIfPresent(state.invoice) { invoice ->
            callSingle(clientRepository.getAllClients(), action = LoadDocumentClientHandler(this, invoice))

        }
        if (tutorial.isOn) {
            startTutorialStep3()
        }
    }

    /**
     * Adds or removes only the Stripe integration type. integrations is one of the fields
     * refreshValidation compares, so the buttons are recalculated.
     */
    fun setStripeIntegration(value: Boolean) {
        updateState(state) { original, invoice ->
            if (value) {
                invoice.addIntegrationType(IntegrationType.Stripe)
            } else {
                invoice.deleteIntegrationType(IntegrationType.Stripe)
            }
            refreshValidation(original, invoice)
        }
    }

    /**
     * NewPaymentHandler works on the current working copy. The tutorial is advanced whether or not
     * an invoice was present.
     */
    fun markPaid(mode: String) {
        analyticsCore.sendEvent("document_mark_paid_clicked") { mode }
        updateIfPresent(state.invoice) { invoice ->
            NewPaymentHandler(this)(invoice)
        }
        advanceTutorialStep5()
    }

    /**
     * The mode and action are stored in the SavedStateHandle, so handleSendAction can run the same
     * action again after a later sign-in result. Printing does not advance the tutorial.
     */
    fun printInvoice(mode: String) {
        analyticsCore.sendEvent("document_print_clicked") { mode }
        savedState["send_mode"] = mode
        savedState["send_action"] = "print"
        withAuthorization { updateIfPresent(state.invoice, ::printWebView) }
    }

    /**
     * The tutorial advance does not wait for the authorization check or the send to finish.
     */
    fun shareInvoice(mode: String) {
        analyticsCore.sendEvent("document_send_clicked") { mode }
        savedState["send_mode"] = mode
        savedState["send_action"] = "send"
        withAuthorization { sendInvoiceToClient() }
        advanceTutorialStep5()
    }

    fun shareDocument(mode: String) {
        analyticsCore.sendEvent("document_share_clicked") { mode }
        savedState["send_mode"] = mode
        savedState["send_action"] = "share"
        withAuthorization { shareInvoiceLink() }
        advanceTutorialStep5()
    }

    /**
     * Only the saved copy and the screen states are cleared. The in-memory pair keeps its
     * invoices, and invoiceLiveData and paymentsLiveData, which are not in allStates, keep their
     * last values. The events and state writes use setValue, so as a MutableLiveData rule this
     * method must be called on the main thread.
     */
    fun clearInvoiceState() {
        Logger.d("Clear invoice state")
        pairSubject.clear()
        events.value = InvoiceAction.ToggleInvoiceFlag(isSending)
        if (tutorial.isOn) {
            // The tutorial progress is saved in the background so that leaving the screen keeps
            // the current step.
            launchIo { saveTutorial.saveTutorial(tutorial) }
        }
        allStates.forEach {
            it.value = null
        }
    }

    /**
     * saveTaxTutorialStep runs its own guarded updates inside this one, so the pair is written
     * more than once.
     */
    fun removeClient() {
        updateState(state) { original, invoice ->
            invoice.documentClient = null
            updateClientUi(invoice)
            refreshValidation(original, invoice)
            saveTaxTutorialStep()
        }
    }

    /**
     * The index must be inside the current items. removeAt throws IndexOutOfBoundsException
     * otherwise. The steps are ordered as remove, reindex, recalculate, then redraw, so the screen
     * shows the new totals.
     */
    fun removeItem(index: Int) {
        updateState(state) { original, invoice ->
            val items = invoice.documentItems.toMutableList()
            items.removeAt(index)
            invoice.documentItems = reindexItems(items)
            recalculate(invoice)
            updateItemsUi(invoice)
            updateTotals(invoice)
            refreshValidation(original, invoice)
            saveItemsTutorialStep()
            saveTaxTutorialStep()
        }
    }

    /**
     * Matches with equals. When nothing matches, the list stays the same, but amounts are still
     * recalculated and posted.
     */
    fun removePayment(payment: Payment) {
        updateState(state) { original, invoice ->
            invoice.payments.remove(payment)
            recalculate(invoice)
            updateTotals(invoice)
            refreshValidation(original, invoice)
            paymentsLiveData.postValue(invoice.payments)
        }
    }

    /**
     * Returns true only when a saved pair existed. In that case the screen is redrawn from the
     * restored copies and the caller skips loading.
     */
    fun restoreSavedState(): Boolean {
        val pair = pairSubject.restorePair()
        return if (pair != null) {
            state.originalInvoice = pair.first
            state.invoice = pair.second
            documentState()
            true
        } else {
            false
        }
    }

    /**
     * Redraws every screen area from the current pair. If either copy is missing, the screen state
     * is cleared and an error is logged instead.
     */
    fun documentState() {
        // setValue, so as a MutableLiveData rule this method must be called on the main thread.
        invoiceLiveData.value = state.invoice

        applyInvoiceUpdate(state, { original, invoice ->
            updateClientUi(invoice)
            updateCompanyUi(invoice)
            updateIssueDate(invoice)
            updateDueDays(invoice)
            updateItemsUi(invoice)
            updateNumber(invoice)
            updatePaymentInstructions(invoice)
            updatePhotos(invoice)
            updateSignature(invoice)
            updateTotals(invoice)
            refreshValidation(original, invoice)
            InvoiceRefreshHandler(this)(original, invoice)
            paymentsLiveData.postValue(invoice.payments)
        }, { clearInvoiceState() })

        val invoice = state.invoice
        // A duplicate-number sync error marks the number field. When syncError is non-null,
        // invoice is non-null, which is why the non-null assertion holds.
        when (invoice?.syncError) {
            "sync_doc_number_already_exists" -> {
                events.postValue(InvoiceAction.SetItemNote(invoice!!.number, true))
            }
        }
        snackbarState.value = InvoiceUiState.ProgressVisible(false)
        // New invoices turn Stripe off unless the integration is Configured. A failed check
        // returns no state and so also turns it off. Payment options are then loaded in the
        // background and posted only if the pair still exists.
        if (isNewInvoice) {
            callSingle(getStripeIntegrationState()) { integrationState, error ->
                logError(error)
                if (integrationState != IntegrationState.Configured) {
                    setStripeIntegration(false)
                }
            }
            launchIo {
                val options = getPaymentOptions.loadOptions()
                updateState(state) { _, _ ->
                    paymentOptionsState.postValue(InvoiceUiState.PaymentOptions(options))
                }
            }
        }
    }

    /**
     * Unlike updateState, this needs only the working copy. It still saves the pair afterwards,
     * and it only reports the problem when the invoice is missing.
     */
    fun updateIfPresent(invoice: Invoice?, function: (Invoice) -> Unit) {
        if (invoice != null) {
            function(invoice)
            saveInvoiceState()
        } else {
            Logger.report("Invoice was not initialized.")
        }
    }

    /**
     * A payment with a known id is updated in place and its updatedAt is set to the current time.
     * An unknown id is appended. The amounts are then recalculated and the payments list and
     * invoice are posted.
     */
    fun savePayment(newPayment: Payment) {
        updateState(state) { original, invoice ->
            val payment = invoice.payments.find { it.id == newPayment.id }
            if (payment != null) {
                payment.amount = newPayment.amount
                payment.type = newPayment.type
                payment.createdAt = newPayment.createdAt
                payment.updatedAt = System.currentTimeMillis()
            } else {
                invoice.payments.add(newPayment)
            }
            recalculate(invoice)
            updateTotals(invoice)
            refreshValidation(original, invoice)
            paymentsLiveData.postValue(invoice.payments)
            // setValue inside the guarded update, so savePayment must be called on the main
            // thread.
            invoiceLiveData.value = invoice
        }
    }

    /** The preview's names for the client, send, mark-paid and sign-in results. */
    fun attachClient(client: Client) = setDocumentClientInvoice(client)

    /**
     * Each of these forwards directly, with no extra checks.
     */
    fun detachClient() = removeClient()

    fun sendInvoice(mode: String) = shareInvoice(mode)

    fun markAsPaid(mode: String) = markPaid(mode)

    fun onLoadingChanged(loading: Boolean) = handleSendAction(loading)

    /**
     * The client is converted with this invoice's id before it is stored.
     */
    fun setDocumentClientInvoice(client: Client) {
        updateIfPresent(state.invoice) { invoice ->
            setDocumentClient(client.toDocumentClientWithId(invoice.id))
        }
    }

    /**
     * Runs the step-7 tutorial check right after the client changes.
     */
    fun setDocumentClient(client: DocumentClient) {
        updateState(state) { original, invoice ->
            invoice.documentClient = client
            updateClientUi(invoice)
            refreshValidation(original, invoice)
            saveSendTutorialStep()
        }
    }

    /**
     * Does nothing on a failed result. With no stored action it defaults to "send". The "stripe"
     * action turns Stripe on only when the integration is Configured, and unknown action strings
     * are ignored.
     */
    fun handleSendAction(isSucceed: Boolean) {
        if (!isSucceed) return
        val action = savedState.get<String>("send_action") ?: "send"
        when (action) {
            "stripe" -> {
                state.invoice?.let {
                    callSingle(getStripeIntegrationState()) { integrationState, error ->
                        logError(error)
                        if (integrationState == IntegrationState.Configured) {
                            setStripeIntegration(true)
                        }
                    }
                }
            }
            "send" -> sendInvoiceToClient()
            "print" -> updateIfPresent(state.invoice, ::printWebView)
            "share" -> shareInvoiceLink()
        }
    }

    private fun printWebView(invoice: Invoice) {
        InvoicePreviewRenderer(this)(invoice)
    }

    /**
     * toSingleDefault turns the RxJava Completable into a Single that emits true, so callSingle
     * can be used. Both outcomes unlock the screen. Only success logs the save and goes on to
     * SendInvoiceToClient.
     */
    fun sendInvoiceEmail(invoice: Invoice) {
        val body = ShareBody(invoice.id, recipient = invoice.documentClient?.email)
        callSingle(
            sendEmail.shareByMail(body).toSingleDefault(true)) { _, error ->
            if (error == null) {
                events.postValue(InvoiceAction.SetInvoiceLocked(false))
                logDocumentSaved(invoice)
                SendInvoiceToClient(this, invoice)()
            } else {
                events.postValue(InvoiceAction.SetInvoiceLocked(false))
                showGotItError(error.message.orEmpty())
            }
        }
    }

    fun logDocumentSaved(invoice: Invoice) {
        analyticsCore.sendEvent("document_saved") { invoice.id }
    }

    /**
     * Both dialogs use the error icon and the theme's gray color. This one also carries an action
     * for the dialog's button.
     */
    fun showErrorDialog(title: String, message: String, action: () -> Unit) {
        val color = ctx.getThemeColor(R.attr.appGrayColor)
        events.postValue(InvoiceAction.ShowActionMessage(R.drawable.ic_error_outline, color, title, message, action))
    }

    fun showGotItError(message: String) {
        val color = ctx.getThemeColor(R.attr.appGrayColor)
        val gotIt = ctx.getString(R.string.text_got_it)
        events.postValue(InvoiceAction.ShowMessage(R.drawable.ic_error_outline, color, message, gotIt))
    }

    /**
     * Locks the screen, then uploads in order: clients, then items, then this invoice. A failure
     * unlocks the screen and shows the message. Success leaves it locked, so the action passed in
     * must unlock it when its own request ends.
     */
    private fun uploadInvoice(invoice: Invoice, action: () -> Unit) {
        events.postValue(InvoiceAction.SetInvoiceLocked(true))
        callSingle(uploadInvoiceFull.uploadClients.uploadClients().flatMap(ItemsUploadStep(uploadInvoiceFull))
            .flatMap(InvoiceUploadStep(uploadInvoiceFull, invoice))) { _, error ->
            if (error == null) {
                action()
            } else {
                events.postValue(InvoiceAction.SetInvoiceLocked(false))
                showGotItError(error.message.orEmpty())
            }
        }
    }

    /**
     * Picks one path in order. With no client, it offers to add one. With an invalid email, it
     * offers to edit the client. An existing, unchanged and synced invoice is emailed directly.
     * Anything else is uploaded first.
     */
    fun sendInvoiceToClient() {
        updateState(state) { original, invoice ->
            val isUpdated = invoice != original
            val syncState = invoice.syncState
            // Every syncState other than 0, including null, counts as synced. 0 is the value this
            // method writes when it marks a copy for upload.
            val isSynced = syncState == null || syncState != 0
            when {
                invoice.documentClient == null -> {
                    val reason = ctx.getString(R.string.text_error_no_client)
                    val action = ctx.getString(R.string.text_all_add_client)
                    showErrorDialog(title = reason, message = action) {
                        addClient()
                    }
                }
                isValidEmail(invoice.documentClient?.email).not()
 -> {
                    val reason = ctx.getString(R.string.text_error_client_no_email)
                    val action = ctx.getString(R.string.text_add_email)
                    showErrorDialog(title = reason, message = action) {
                        events.postValue(InvoiceAction.SendInvoiceToClient(invoice.documentClient, true))
                    }
                }
                !isNewInvoice && !isUpdated && isSynced -> {
                    events.postValue(InvoiceAction.SetInvoiceLocked(true))
                    sendInvoiceEmail(invoice)
                }
                else -> {
                    // An existing, unchanged copy whose syncState is already 0 is uploaded again
                    // without a new timestamp.
                    if (isNewInvoice || isUpdated) {
                        invoice.syncState = 0
                        invoice.updatedAt = System.currentTimeMillis()
                    }
                    uploadInvoice(invoice) {
                        logDocumentSaved(invoice)
                        sendInvoiceEmail(invoice)
                    }
                }
            }
        }
    }

    /**
     * Uses the same sync decision as sendInvoiceToClient, but skips the client and email checks,
     * because a link does not need a recipient.
     */
    private fun shareInvoiceLink() {
        updateState(state) { original, invoice ->
            val isUpdated = invoice != original
            val syncState = invoice.syncState
            val isSynced = syncState == null || syncState != 0
            when {
                !isNewInvoice && !isUpdated && isSynced -> {
                    events.postValue(InvoiceAction.SetInvoiceLocked(true))
                    shareInvoiceLinkRequest(invoice)
                }
                else -> {
                    if (isNewInvoice || isUpdated) {
                        invoice.syncState = 0
                        invoice.updatedAt = System.currentTimeMillis()
                    }
                    uploadInvoice(invoice) {
                        logDocumentSaved(invoice)
                        shareInvoiceLinkRequest(invoice)
                    }
                }
            }
        }
    }

    /**
     * The screen is unlocked whatever the result. When no link comes back, the error is only
     * logged and nothing else is shown.
     */
    fun shareInvoiceLinkRequest(invoice: Invoice) {
        callSingle(shareLink.createShareLink(invoice.id, ShareRepository.ShareType.INVOICE)) { link, error ->
            events.postValue(InvoiceAction.SetInvoiceLocked(false))
            logError(error)
            if (link != null) {
                SendLinkHandler(this, invoice)(link, error)
            }
        }
    }


    /**
     * Must run before the lateinit fields are used.
     */
    override fun setAppComponent(component: AppInjector) {
        component.injectInvoiceViewModel(this)
    }

    /**
     * Shows the given invoice.
     */
    fun showInvoice(invoice: Invoice) {
        analyticsCore.sendEvent("document_shown") {
            null
        }
        // Both copies are clones, so edits to the working copy never reach the baseline, and
        // comparisons between them reflect only the user's edits.
        state.invoice = invoice.clone()
        state.originalInvoice = invoice.clone()
        documentState()
    }

    /**
     * A null id means a new invoice from the factory. Otherwise the invoice is fetched with the
     * given id. A saved pair wins unless doClear is true, and a load that yields no invoice clears
     * the screen state.
     */
    fun loadInvoiceById(id: String?, doClear: Boolean = false) {
        isSending = false
        isNewInvoice = id == null
        if (!doClear && restoreSavedState()) return
        val source = if (id == null) newInvoice() else getInvoice.getInvoiceByNumber(id)
        callSingle(source) { invoice, error ->
            logError(error)
            if (invoice == null) {
                clearInvoiceState()
            } else {
                showInvoice(invoice)
                launchIo {
                    LoadTutorialCoroutine(this@InvoiceEditViewModel)()
                }
            }
        }
    }

    /**
     * Like updateState, but it takes an onError callback and logs through logError instead of
     * Logger.report.
     */
    fun applyInvoiceUpdate(pair: InvoicePair, onSuccess: (Invoice, Invoice) -> Unit, onError: () -> Unit = {}) {
        if (pair.originalInvoice != null && pair.invoice != null) {
            onSuccess(pair.originalInvoice!!, pair.invoice!!)
            saveInvoiceState()
        } else {
            onError()
            logError(Throwable("Invoice or original Invoice was not initialized."))
        }
    }

    /**
     * Because it is inline and private, the lambdas run directly inside the calling method. The
     * pair is saved only after the update has run.
     */
    private inline fun updateState(pair: InvoicePair, update: (originalInvoice: Invoice, invoice: Invoice) -> Unit) {
        if (pair.originalInvoice != null && pair.invoice != null) {
            update(pair.originalInvoice!!, pair.invoice!!)
            saveInvoiceState()
        } else {
            Logger.report("Invoice or original Invoice was not initialized.")
        }
    }

    /**
     * Writes null when either copy is missing, which clears the saved pair.
     */
    fun saveInvoiceState() {
        Logger.d("Save invoice state")
        val originalInvoice = state.originalInvoice
        val invoice = state.invoice
        pairSubject.setPair(if (originalInvoice != null && invoice != null) Pair(originalInvoice, invoice) else null)
    }

    fun startTutorialStep2() {
        // This returns once the tutorial is at step 2 or later. applyTutorial moves the step on
        // to the first missing piece.
        if (tutorial.step >= 2) return
        launchIo {
            applyTutorial(tutorial)
            tutorialHighlightIds = tutorialHighlightIds(tutorial)
            updateTutorialUi()
            updateState(state) { original, invoice -> refreshValidation(original, invoice) }
        }
    }

    /**
     * Same as startTutorialStep2, but it stops once the step is 3 or later.
     */
    fun startTutorialStep3() {
        if (tutorial.step >= 3) return
        launchIo {
            applyTutorial(tutorial)
            tutorialHighlightIds = tutorialHighlightIds(tutorial)
            updateTutorialUi()
            updateState(state) { original, invoice -> refreshValidation(original, invoice) }
        }
    }

    /**
     * Stops once the step is 4 or later, and refreshes the buttons through saveItemsTutorialStep.
     */
    fun startTutorialStep4() {
        if (tutorial.step >= 4) return
        launchIo {
            applyTutorial(tutorial)
            tutorialHighlightIds = tutorialHighlightIds(tutorial)
            updateTutorialUi()
            saveItemsTutorialStep()
        }
    }

    /**
     * Skips only steps 5 and 7. Any other step, including ones above 5, is passed to
     * applyTutorial.
     */
    fun startTutorialStep5() {
        if (tutorial.step != 7 && tutorial.step != 5) {
            launchIo {
                applyTutorial(tutorial)
                tutorialHighlightIds = tutorialHighlightIds(tutorial)
                updateTutorialUi()
            }
        }
    }

    /**
     * Moves step 5 to 6 by building a new Tutorial, then saves it in the background.
     */
    private fun advanceTutorialStep5() {
        if (tutorial.isOn && tutorial.step == 5) {
            launchIo {
                tutorial = Tutorial(tutorial.isOn, tutorial.step + 1)
                saveTutorial.saveTutorial(tutorial)
            }
        }
    }

    /**
     * The action runs only for AUTHORIZED and then returns early. Any other state, including a
     * failed check, posts ClearInvoiceDraft and saves the pair, provided an invoice exists.
     */
    private fun withAuthorization(action: () -> Unit) {
        callSingle(checkAuthorization.checkAuthState()) { authState, error ->
            logError(error)
            when (authState) {
                AuthState.AUTHORIZED -> {
                    action()
                    return@callSingle
                }
                else -> {}
            }
            updateIfPresent(state.invoice) { _ -> events.postValue(InvoiceAction.ClearInvoiceDraft.instance) }

        }
    }
}
