/*
 * Drives a company details form by keeping an untouched and an editable copy of one Company in
 * CompanyPair and pushing each field into its own LiveData for the view. The pair is mirrored into
 * SavedStatePair so it survives process recreation. On creation the view model either restores
 * that saved pair or loads the company through getCompany on the IO scheduler, and setCompany then
 * splits the loaded value into the two copies and binds them. Each user action (logo, signature,
 * save, close) first checks that both copies exist, then acts on the edited copy and writes the
 * pair back to saved state, or reports an error when either copy is missing. Closing compares the
 * two copies to choose between a Saved and a Dismissed navigation event.
 */
package app.company

import base.callSingle
import app.analytics.event
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.Analytics
import app.base.AppViewModel
import app.base.SavedStatePair
import app.company.editor.ThrowableReporter
import app.repository.CompanyRepository
import app.company2.SaveCompanyUseCase
import app.di.AppInjector
import app.domain.GetCompanyUseCase
import app.images.LogoUriProvider
import app.images.LogoFilesProvider
import app.images.SignatureUriProvider
import app.invoice.document.InvoicesRepositoryHolder
import logging.Logger
import app.sync.SyncOperations
import app.rx.events.SingleEventLiveData
import app.bootstrap.SessionResetContext
import app.attrs2.isInvalidEmail
import app.attrs2.logError
import com.mivotor.invoices.data.entities.Company
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import saldo.invoice.app.R

class CompanyDetailsViewModel(
    application: Application,
    val savedStateHandle: SavedStateHandle
) : AppViewModel(application) {
    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var getCompany: GetCompanyUseCase

    @Inject
    lateinit var companyRepository: SaveCompanyUseCase

    @Inject
    lateinit var logoRepository: CompanyRepository

    @Inject
    lateinit var analyticsCore: Analytics

    @Inject
    lateinit var saveLogo: SyncOperations

    @Inject
    lateinit var logoUriProvider: LogoUriProvider

    @Inject
    lateinit var getSignatureUri: SignatureUriProvider

    @Inject
    lateinit var getLogoUri: LogoUriProvider

    @Inject
    lateinit var getRecentLogos: LogoFilesProvider

    @Inject
    lateinit var updateCompanyUseCase: GetCompanyUseCase

    @Inject
    lateinit var hasDraftInvoices: InvoicesRepositoryHolder

    @Inject
    lateinit var finishOnboarding: SessionResetContext

    /**
     * Holds the (original, edited) pair in savedStateHandle. Every save below builds the Pair only
     * when both copies are non-null, so setPair receives null whenever either copy is missing.
     */
    val companyState: SavedStatePair<Company> = SavedStatePair(savedStateHandle)
    /**
     * component1 is originalCompany and component2 is company. Every `val (original, edited) =
     * companyPair` below depends on that declaration order.
     */
    val companyPair = CompanyPair()
    /**
     * Restored from the "cameraUri" key once, at construction, and null when nothing was stored
     * under that key.
     */
    var cameraUri: Uri? = savedStateHandle.get<Uri>("cameraUri")

    /**
     * Carries one-shot navigation: Back when a loaded company has a blank name, Saved when closing
     * with edits, and Dismissed after the saved state is cleared.
     */
    val navigationEvents by lazy { SingleEventLiveData<EditCompanyState>() }
    /**
     * Each of these lazies is forced at construction, because the fieldStates list that follows
     * reads every one of them.
     */
    private val logoState by lazy { MutableLiveData<CompanyFormEvent.LogoPicked>() }
    val businessNameState by lazy { MutableLiveData<CompanyFormEvent.NameChanged>() }
    val ownerNameState by lazy { MutableLiveData<CompanyFormEvent.TaxIdChanged>() }
    private val phoneState by lazy { MutableLiveData<CompanyFormEvent.PhoneChanged>() }
    private val addressLineState by lazy { MutableLiveData<CompanyFormEvent.AddressChanged>() }
    private val mobilePhoneState by lazy { MutableLiveData<CompanyFormEvent.MobileChanged>() }
    private val emailState by lazy { MutableLiveData<CompanyFormEvent.EmailChanged>() }
    private val websiteState by lazy { MutableLiveData<CompanyFormEvent.WebsiteChanged>() }
    private val signatureState by lazy { MutableLiveData<CompanyFormEvent.SignaturePicked>() }
    val termsState by lazy { MutableLiveData<CompanyFormEvent.TaxNumberChanged>() }
    /**
     * Only ever carries false, posted by validateCompany when businessName is blank.
     */
    val businessNameValidState by lazy { MutableLiveData<CompanyFormEvent.AutoSaveChanged>() }
    /**
     * Only ever carries false, posted by validateCompany when the email is invalid.
     */
    val emailValidState by lazy { MutableLiveData<CompanyFormEvent.VisibilityChanged>() }
    private val signatureUriState by lazy { MutableLiveData<CompanyFormEvent>() }
    private val buttonState by lazy { MutableLiveData<CompanyFormEvent.ButtonChanged>() }

    // Form field streams exposed to the view
    val fieldStates = listOf(
        logoState,
        businessNameState,
        ownerNameState,
        phoneState,
        addressLineState,
        mobilePhoneState,
        emailState,
        websiteState,
        signatureState,
        termsState,
        businessNameValidState,
        emailValidState,
        signatureUriState,
        buttonState
    )

    init {
        // A non-null pair means the process was recreated mid-edit, so the copies come from saved
        // state instead of a fresh load. This block reads injected lateinit fields, and reading an
        // unassigned lateinit throws UninitializedPropertyAccessException.
        val restoredPair = companyState.restorePair()
        if (restoredPair != null) {
            companyPair.originalCompany = restoredPair.first
            companyPair.company = restoredPair.second
            val validator =
                BlankNameValidator(this)
            val (original, edited) = companyPair
            if (original != null && edited != null) {
                // BlankNameValidator runs on the restored copies before they are written back to
                // saved state.
                validator(original, edited)

                Logger.d("Save company state")
                companyState.setPair(companyPair.originalCompany?.let { first -> companyPair.company?.let { second -> Pair(first, second) } })
            } else {
                ThrowableReporter.report("Company or original Company was not initialized.")
            }
        } else {
            // On a fresh start, getCompany runs on the IO scheduler and CompanyLoadHandler
            // receives its result.
            callSingle(getCompany(), subscribeOn = Schedulers.io(), action = CompanyLoadHandler(this))
        }
        with(analyticsCore) {
            // The "place" value comes from saved state and is null when the caller did not pass
            // it.
            event(name = "business_details_shown") { put("place", savedStateHandle.get<String>("place")) }
        }
    }

    /**
     * Uses setValue, so it must run on the main thread. Phone, address, mobile phone, email and
     * website are skipped when null, which leaves any earlier value in place.
     */
    fun bindCompany(company: Company) {
        bindLogo(company)
        businessNameState.value = CompanyFormEvent.NameChanged(company.businessName)
        ownerNameState.value = CompanyFormEvent.TaxIdChanged(company.ownerName)
        bindPhone(company)
        bindAddress(company)
        bindMobilePhone(company)
        bindEmail(company)
        bindWebsite(company)
        bindSignature(company)
        termsState.value = CompanyFormEvent.TaxNumberChanged(company.terms)
        val text = when {
            isOnboarding() -> ctx.getString(R.string.text_next)
            else -> ctx.getString(R.string.text_save)
        }
        // The label reads Next during onboarding and Save otherwise; the second argument is false
        // during onboarding and true otherwise.
        buttonState.value = CompanyFormEvent.ButtonChanged(text, isOnboarding().not())
    }

    /**
     * Both checks always run, so a blank name and a bad email are reported together. postValue
     * lets this be called off the main thread. Example: name "  " with a valid email posts only
     * AutoSaveChanged(false) and returns false. Valid input posts nothing.
     */
    fun validateCompany(company: Company): Boolean {
        var isValid = true
        if (company.businessName.isBlank()) {
            businessNameValidState.postValue(CompanyFormEvent.AutoSaveChanged(false))
            isValid = false
        }
        if (isInvalidEmail(company.email)) {
            emailValidState.postValue(CompanyFormEvent.VisibilityChanged(false))
            isValid = false
        }
        return isValid
    }

    fun bindAddress(company: Company) {
        // Posts nothing unless both address and addressLine1 are non-null.
        company.address?.addressLine1?.let { addressLineState.value = CompanyFormEvent.AddressChanged(it) }
    }

    fun persistCompany() {
        val (original, edited) = companyPair
        if (original != null && edited != null) {
            // launchIo runs saveCompanyRoutine asynchronously, so the pair is written to saved
            // state before the save finishes.
            launchIo { saveCompanyRoutine(edited, original) }
            Logger.d("Save company state")
            companyState.setPair(companyPair.originalCompany?.let { first -> companyPair.company?.let { second -> Pair(first, second) } })
        } else {
            ThrowableReporter.report("Company or original Company was not initialized.")
        }
    }

    fun bindEmail(company: Company) {
        company.email?.let { emailState.value =
            CompanyFormEvent.EmailChanged(
                it
            )
        }
    }

    fun bindLogo(company: Company) {
        // A null logo still posts LogoPicked(null), so the view also learns when there is no logo.
        logoState.value = CompanyFormEvent.LogoPicked(company.logo?.let { getLogoUri.getLogoUri(it) })
    }

    fun bindMobilePhone(company: Company) {
        company.mobilePhone?.let { mobilePhoneState.value =
            CompanyFormEvent.MobileChanged(
                it
            )
        }
    }

    fun bindPhone(company: Company) {
        company.phone?.let { phoneState.value =
            CompanyFormEvent.PhoneChanged(
                it
            )
        }
    }

    fun bindSignature(company: Company) {
        signatureState.value =
            CompanyFormEvent.SignaturePicked(company.signature?.let { getSignatureUri(it) })
    }

    fun bindWebsite(company: Company) {
        company.website?.let { websiteState.value = CompanyFormEvent.WebsiteChanged(it) }
    }

    fun setCompany(company: Company) {
        // Each copy gets its own Address copy, so the two companies never share one Address
        // instance and editing the address of one leaves the other untouched.
        companyPair.originalCompany = company.copy(address = company.address?.copy())
        companyPair.company = company.copy(address = company.address?.copy())
        val (original, edited) = companyPair
        if (original != null && edited != null) {
            // A blank business name sends Back, but binding and saving still continue.
            if (edited.businessName.isBlank()) {
                navigationEvents.value = EditCompanyState.Back
            }
            bindCompany(edited)
            Logger.d("Save company state")
            companyState.setPair(companyPair.originalCompany?.let { first -> companyPair.company?.let { second -> Pair(first, second) } })
        } else {
            ThrowableReporter.report("Company or original Company was not initialized.")
        }
    }

    fun onLogoClicked() {
        with(analyticsCore) { event(name = "business_details_logo_clicked") }
        val (original, edited) = companyPair
        if (original != null && edited != null) {
            // Loads the recent logo files, and LogoStateUpdater receives them together with the
            // edited copy.
            callSingle(getRecentLogos.getLogoFiles(), action = LogoStateUpdater(this, edited))
            Logger.d("Save company state")
            companyState.setPair(companyPair.originalCompany?.let { first -> companyPair.company?.let { second -> Pair(first, second) } })
        } else {
            ThrowableReporter.report("Company or original Company was not initialized.")
        }
    }

    fun isOnboarding(): Boolean {
        // A missing key counts as not onboarding.
        return savedStateHandle.get<Boolean>("isOnboarding") ?: false
    }

    // Runs onSuccess with both companies and persists the pair, or onFailure when either is missing
    fun commitCompanyChange(
        it: CompanyPair,
        onSuccess: (Company, Company) -> Unit,
        onFailure: () -> Unit
    ) {
        // Destructures the pair passed in. The state written afterwards is always built from this
        // view model's own companyPair.
        val (original, edited) = it
        if (original != null && edited != null) {
            onSuccess(original, edited)
            Logger.d("Save company state")
            companyState.setPair(companyPair.originalCompany?.let { first -> companyPair.company?.let { second -> Pair(first, second) } })
        } else {
            // onFailure runs before the error is logged.
            onFailure()
            logError(Throwable("Company or original Company was not initialized."))
        }
    }

    fun onLogoSaved(bitmap: Bitmap) {
        val (original, edited) = companyPair
        if (original != null && edited != null) {
            // The bitmap goes through saveLogo.validateLogo, and LogoUploadCallback receives the
            // result together with the edited copy.
            callSingle(saveLogo.validateLogo(bitmap), action = LogoUploadCallback(this, edited))
            Logger.d("Save company state")
            companyState.setPair(companyPair.originalCompany?.let { first -> companyPair.company?.let { second -> Pair(first, second) } })
        } else {
            ThrowableReporter.report("Company or original Company was not initialized.")
        }
    }


    fun onSignatureSaved(fileId: String) {
        val (original, company) = companyPair
        if (original != null && company != null) {
            // An empty id clears the signature: "" stores null, while "abc" stores "abc".
            company.signature = if (fileId.isNotEmpty()) fileId else null
            bindSignature(company)
            Logger.d("Save company state")
            companyState.setPair(companyPair.originalCompany?.let { first -> companyPair.company?.let { second -> Pair(first, second) } })
        } else {
            ThrowableReporter.report("Company or original Company was not initialized.")
        }
    }

    fun onCloseClicked() {
        with(analyticsCore) { event(name = "business_details_close_clicked") }
        // Uses equals on the two copies. If they are equal, saved state is cleared and Dismissed
        // is posted; any difference posts Saved and keeps the saved pair. Missing copies also lead
        // to clearing.
        commitCompanyChange(companyPair, { originalCompany, editedCompany ->
            if (editedCompany == originalCompany) {
                clearCompanyState()
            } else {
                navigationEvents.postValue(EditCompanyState.Saved)
            }
        }, { clearCompanyState() })
    }

    override fun setAppComponent(component: AppInjector) {
        component.injectCompanyDetailsViewModel(this)
    }

    /**
     * Once cleared, a later recreation finds no pair and loads the company afresh instead of
     * restoring it.
     */
    fun clearCompanyState() {
        Logger.d("Clear company state")
        companyState.clear()
        navigationEvents.postValue(EditCompanyState.Dismissed)
    }

    /**
     * As a data class, equality compares both properties, which is what onCloseClicked relies on
     * through commitCompanyChange.
     */
    data class CompanyPair(
        var originalCompany: Company? = null,
        var company: Company? = null
    ) {
        /** The name the screen reads the untouched copy under. */
        val original get() = originalCompany
    }

    // The names the company screen calls these under.
    val companyEdit get() = companyPair
    val savedCompany get() = companyState
    val appContext get() = ctx
    /** Signature images go to the same image store the logo check uses. */
    val saveSignature get() = app.images.SignatureUploader(saveLogo.dependency as app.repository.ImageStore)
    val savedState get() = savedStateHandle
    /**
     * Because it calls onLogoClicked directly, it also logs the logo click analytics event.
     */
    fun onStoragePermissionGranted() = onLogoClicked()

    /**
     * The same company is passed as both arguments.
     */
    fun signatureRemoved(company: Company) = SignatureClearHandler(this)(company, company)

    /**
     * The same company is passed as both arguments, along with the new image.
     */
    fun signatureChanged(company: Company, image: Bitmap) = SignatureUploader(this, image)(company, company)
}
