/*
 * Backs the company-details editor: it keeps an original and an edited DocumentCompany in
 * companyPair, pushes each field into its own LiveData through populate and the update methods,
 * and sends screen-level outcomes through eventChannel. Every edit goes through commitChanges,
 * which acts only when both copies exist and then stores the pair in companyState, built on the
 * SavedStateHandle. Logo actions call the injected providers and saver and record saved logo URIs
 * in pendingUris. Closing compares the two copies to choose between clearing state and emitting
 * LoadingState.
 */
package app.company.editor

import android.app.Application
import io.reactivex.Completable
import java.io.File
import base.callSingle
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.Analytics
import app.attrs2.logError
import app.base.AppViewModel
import app.base.SavedStatePair
import app.di.AppInjector
import app.images.LogoFilesProvider
import app.images.LogoUriProvider
import logging.Logger
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.data.entities.DocumentCompany
import javax.inject.Inject

class DocumentCompanyViewModel(
    application: Application,
    val savedStateHandle: SavedStateHandle
) : AppViewModel(application) {

    @Inject
    lateinit var documentRepository: DocumentRepository
    @Inject
    lateinit var saveLogo: LogoSaver
    @Inject
    lateinit var getLogoUri: LogoUriProvider
    @Inject
    lateinit var getRecentLogos: LogoFilesProvider

    @Inject
    lateinit var analyticsCore: Analytics

    val companyState = SavedStatePair<DocumentCompany>(savedStateHandle)
    val companyPair = DocumentCompanyPair()
    /**
     * Restored from the "docType" saved-state key, -1 when absent; the analytics calls map 1 to
     * invoice and 2 to estimate, and add no parent_screen for any other value.
     */
    var documentType : Int = savedStateHandle.get("docType") ?: -1
    var cameraUri : Uri? = savedStateHandle.get("cameraUri") ?: null
    /**
     * Lazily created; receives ValidityState, LogoSavedState, LoadingState and ErrorState through
     * setValue, so those writes happen on the main thread.
     */
    val eventChannel : SingleEventLiveData<EditorState> by lazy { SingleEventLiveData<EditorState>() }
    /**
     * URIs of logos that validateLogo reported as saved; entries are only ever added here.
     */
    val pendingUris = mutableSetOf<Uri>()

    val logoState : MutableLiveData<EditorEvent.LogoEvent> by lazy { MutableLiveData<EditorEvent.LogoEvent>() }
    val businessNameState : MutableLiveData<EditorEvent.NameEvent> by lazy { MutableLiveData<EditorEvent.NameEvent>() }
    val ownerNameState : MutableLiveData<EditorEvent.NotesEvent> by lazy { MutableLiveData<EditorEvent.NotesEvent>() }
    val phoneState : MutableLiveData<EditorEvent.PhoneEvent> by lazy { MutableLiveData<EditorEvent.PhoneEvent>() }
    val addressState : MutableLiveData<EditorEvent.AddressEvent> by lazy { MutableLiveData<EditorEvent.AddressEvent>() }
    val mobilePhoneState : MutableLiveData<EditorEvent.MobileEvent> by lazy { MutableLiveData<EditorEvent.MobileEvent>() }
    val emailState : MutableLiveData<EditorEvent.EmailEvent> by lazy { MutableLiveData<EditorEvent.EmailEvent>() }
    val websiteState : MutableLiveData<EditorEvent.WebsiteEvent> by lazy { MutableLiveData<EditorEvent.WebsiteEvent>() }
    val termsState : MutableLiveData<EditorEvent.TermsEvent> by lazy { MutableLiveData<EditorEvent.TermsEvent>() }
    val documentTypeState : MutableLiveData<EditorEvent.NameErrorEvent> by lazy { MutableLiveData<EditorEvent.NameErrorEvent>() }
    val paymentState : MutableLiveData<EditorEvent.EmailErrorEvent> by lazy { MutableLiveData<EditorEvent.EmailErrorEvent>() }
    val taxState : MutableLiveData<EditorEvent> by lazy { MutableLiveData<EditorEvent>() }


    /**
     * Built during construction, so it forces every lazy LiveData listed in it to be created at
     * once.
     */
    val states = listOf<MutableLiveData<out EditorEvent>>(
        logoState,
        businessNameState,
        ownerNameState,
        phoneState,
        phoneState,
        addressState,
        mobilePhoneState,
        emailState,
        websiteState,
        termsState,
        documentTypeState,
        paymentState,
        taxState)

    /**
     * Fills the lateinit fields; any method that touches them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun setAppComponent(component: AppInjector) {
        component.injectDocumentCompanyViewModel(this)
    }

    /**
     * Logo, business name, owner name and terms are always emitted, while phone, address, mobile,
     * email and website are skipped when null and keep their earlier value. Owner name and terms
     * use postValue, so observers get them after the values set here synchronously.
     */
    fun populate(company: DocumentCompany) {
        updateLogo(company)
        businessNameState.value = EditorEvent.NameEvent(company.businessName)
        ownerNameState.postValue(EditorEvent.NotesEvent(company.ownerName))
        company.phone?.let {
            phoneState.value = EditorEvent.PhoneEvent(it)
        }
        updateAddress(company)
        updateMobilePhone(company)
        updateEmail(company)
        updateWebsite(company)
        termsState.postValue(EditorEvent.TermsEvent(company.terms))
    }

    fun updateLogo(company: DocumentCompany) {
        // With no logo the event still fires, carrying a null URI.
        logoState.value = EditorEvent.LogoEvent(company.logo?.let { getLogoUri.getLogoUri(it) })
    }

    fun updateAddress(company: DocumentCompany) {
        // Only the first address line is used; a null address or a null first line emits nothing.
        company.address?.addressLine1?.let {
            addressState.value = EditorEvent.AddressEvent(it)
        }
    }

    fun updateMobilePhone(company: DocumentCompany) {
        company.mobilePhone?.let {
            mobilePhoneState.value = EditorEvent.MobileEvent(it)
        }
    }

    fun updateEmail(company: DocumentCompany) {
        company.email?.let {
            emailState.value = EditorEvent.EmailEvent(it)
        }
    }

    fun updateWebsite(company: DocumentCompany) {
        company.website?.let {
            websiteState.value = EditorEvent.WebsiteEvent(it)
        }
    }

    fun commitChanges(
        companyPair: DocumentCompanyPair,
        valueAction: (documentCompany: DocumentCompany, updatedDocumentCompany: DocumentCompany) -> Unit,
        errorAction: () -> Unit) {
     // The two copies are read from the pair passed in, but the snapshot saved below is rebuilt
     // from this view model's own companyPair, and the let chain yields null if either of its
     // copies is missing.
     val value = companyPair.originalDocumentCompany
     val modifiedDocumentCompany = companyPair.documentCompany
     // Example: with both copies set, valueAction runs and the pair is saved; with a null edited
     // copy, errorAction runs, an error is logged and nothing is saved.
     if (value != null && modifiedDocumentCompany != null) {
         // Runs before the snapshot, so synchronous changes it makes to the edited copy are
         // already in the objects being saved.
         valueAction(value, modifiedDocumentCompany)
         Logger.debug("Save documentCompany state")
         companyState.setPair(
             this.companyPair.originalDocumentCompany?.let { original ->
                 this.companyPair.documentCompany?.let {
                     Pair(original, it) }
             }
         )
     } else {
         errorAction()
         logError(Throwable("DocumentCompany or original DocumentCompany was not initialized."))
     }
    }

    fun onLogoClicked() {
        analyticsCore.sendEvent("business_details_logo_clicked") {
            when(documentType){
                1 -> it.put("parent_screen","invoice")
                2 -> it.put("parent_screen","estimate")
            }
        }
        // ValidityState gets whether any recent logo files exist and whether the edited copy has a
        // logo; for example, no files and a set logo give (false, true).
        commitChanges(companyPair,
            valueAction = { _, documentCompany->
                callSingle(getRecentLogos.getLogoFiles(),
                    onSuccess = { files, _ ->
                        eventChannel.value =
                            EditorState.ValidityState(
                                !files.isNullOrEmpty(),
                                documentCompany.logo != null
                            )
                    })
            },
            errorAction = {}
        )
    }

    fun updateLogoBitmap(logoBitmap: Bitmap) {
        commitChanges(companyPair,
            valueAction = { _, documentCompany->
                callSingle(
                    saveLogo.validateLogo(logoBitmap),
                    onSuccess = { logoResult, _ ->
                        if (logoResult is LogoSaverState.Success) {
                            val uri = logoResult.uri
                            // The saved logo's id goes to LogoUploadResultAction for the edited
                            // copy before the URI is remembered.
                            LogoUploadResultAction(this, documentCompany)(logoResult.id, null)
                            pendingUris.add(uri)
                        } else {
                            // Any result other than Success emits LogoSavedState with a null URI.
                            eventChannel.setValue(EditorState.LogoSavedState(uri = null))
                        }
                    }
                )
            },
            errorAction = {}
        )
    }

    fun onCloseClicked() {
        analyticsCore.sendEvent("business_details_close_clicked") {
            when(documentType){
                1 -> it.put("parent_screen","invoice")
                2 -> it.put("parent_screen","estimate")
            }
        }

        commitChanges(companyPair,
            valueAction = { originalDocumentCompany, documentCompany ->
                if (originalDocumentCompany == documentCompany) {
                    clear()
                } else {
                    eventChannel.setValue(EditorState.LoadingState)
                }
            },
            errorAction = { clear() } )
    }


    /** The top bar's close button. */
    fun onEditClicked() = onCloseClicked()

    /** The document type under the name the screen sets it. */
    var docType: Int
        get() = documentType
        set(value) {
            documentType = value
        }

    /** No bitmap: the logo is cleared from the edited company. */
    fun updateLogoBitmap(logoBitmap: Nothing?) {
        // Nothing? admits only null, so this overload always sets the logo to null and re-emits
        // logoState with a null URI; a null argument resolves here because the other overload
        // needs a non-null Bitmap.
        commitChanges(companyPair,
            valueAction = { _, documentCompany ->
                documentCompany.logo = logoBitmap
                updateLogo(documentCompany)
            },
            errorAction = {}
        )
    }

    /** Deletes the logo files saved during this edit, when the edit is discarded. */
    fun deleteTempFiles(uris: List<Uri>): Completable = Completable.fromAction {
        // Nothing runs until the Completable is subscribed. Paths of file URIs are deleted
        // directly and the result is ignored; other schemes go to the content resolver, and
        // runCatching swallows its failures.
        uris.forEach { uri ->
            if (uri.scheme == "file") uri.path?.let { File(it).delete() }
            else runCatching { applicationContext.contentResolver.delete(uri, null, null) }
        }
    }

    fun clear() {
        Logger.debug("Clear documentCompany state")
        // Drops the saved pair before emitting ErrorState; setValue ties the call to the main
        // thread.
        companyState.clear()
        eventChannel.setValue(EditorState.ErrorState)
    }

    /**
     * As a data class, equals, hashCode and copy cover only the two constructor properties; the
     * aliases below have no backing fields and read and write those same two values.
     */
    data class DocumentCompanyPair(
        var originalDocumentCompany: DocumentCompany? = null,
        var documentCompany: DocumentCompany? = null
    ) {
        /** The names the field watchers read the two copies under. */
        var originalCompany
            get() = originalDocumentCompany
            set(value) {
                originalDocumentCompany = value
            }
        var editedCompany
            get() = documentCompany
            set(value) {
                documentCompany = value
            }
    }
}
