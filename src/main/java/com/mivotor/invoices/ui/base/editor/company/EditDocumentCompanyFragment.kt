/*
 * Runs the screen that edits a document's company details, keeping an original and an edited copy
 * in viewModel.companyPair. After each save action, that pair is written back through
 * companyState.setPair. onCreate either restores a saved pair or seeds both copies from the
 * fragment arguments. Editor events from viewModel.eventChannel go through handleEvent, which
 * opens dialogs, navigates, or starts the gallery or camera through imageLauncher. View states
 * from viewModel.states go through updateUI, which pushes values into the input rows. Gallery and
 * camera results return through imageLauncher as EditPhotoState events, while ImageListener
 * callbacks turn image-chooser choices into further events.
 */
package com.mivotor.invoices.ui.base.editor.company

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import app.company.editor.AddressChangeListener
import app.company.editor.BlankNameSaveAction
import app.company.editor.CompanyNameFocusListener
import app.company.editor.CompanyNameWatcher
import app.company.editor.CompanySaveAction
import app.company.editor.DeleteDialogClickListener
import app.company.editor.DismissListener
import app.company.editor.DocumentCompanyViewModel
import app.company.editor.EditCompanyClickListener
import app.company.editor.EmailFieldWatcher
import app.company.editor.EditorState as Event
import app.company.editor.LogoUpdateAction
import app.company.editor.MobileChangeListener
import app.company.editor.NotesFieldWatcher
import app.company.editor.OwnerNameWatcher
import app.company.editor.PhoneChangeListener
import app.company.editor.SaveClickListener
import app.company.editor.EditorEvent as ViewState
import app.company.editor.WebsiteFieldWatcher
import app.company.editor.WritePermissionClickListener
import app.attrs2.logError
import app.main.ImageListener
import logging.Logger
import livedata.publish
import media.createImageUri
import observers.observeEvent
import observers.observeState
import app.repository.ImageStore
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import app.ui.util.showKeyboardOnView

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import com.mivotor.invoices.ui.main.setupImageEditorCallbacks

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow
import saldo.utils.view.OneLineRowWithImage

/**
 * Acts as the ImageListener for the logo, so removal, addition, clearing, naming and loading
 * callbacks all end up as view model calls or editor events.
 */
class EditDocumentCompanyFragment : NestedScrolledFragment(), ImageListener {

    /**
     * A decoded logo goes to the same updateLogoBitmap call that delete() makes with null.
     */
    override fun onImageLoaded(bitmap: Bitmap, type: ImageStore.ImageType) {
        viewModel.updateLogoBitmap(bitmap)
    }
    /**
     * Gives NestedScrolledFragment the id of the scroll view whose edge changes arrive in
     * onAtEdgeChanged.
     */
    override fun getScrollViewId() = R.id.nestedScrollView

    val viewModel by viewModels<DocumentCompanyViewModel>()

    /**
     * Launchers are registered as property initializers because AndroidX requires registration
     * before the fragment is started.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), object : ActivityResultCallback<Boolean> {
            override fun onActivityResult(wasResultOk: Boolean?) {
                // The result is nullable, and null matches neither branch, so nothing happens; a
                // grant retries the logo flow through onLogoClicked, while a denial explains the
                // need and offers settings.
                if (wasResultOk == true) {
                    viewModel.onLogoClicked()
                } else if (wasResultOk == false) {
                    showStorageDeniedDialog()
                }
            }
        })

    /**
     * One launcher serves both the gallery pick (BlankNameState) and the camera capture
     * (LogoPickState), so the callback must tell their results apart.
     */
    val imageLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        StartActivityForResult(),
        object : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                // Cancelled or failed results are ignored, so the logo stays unchanged.
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        val intentData = result.data
                        val imageUri = intentData?.data
                        // Gallery results carry the uri, camera results use the prepared camera uri
                        if (imageUri != null) {
                            viewModel.eventChannel.publish(Event.EditPhotoState(imageUri))
                        } else {
                            // A camera capture returns no data uri because the image was written
                            // to EXTRA_OUTPUT, so the uri prepared in onImageRemoved is used
                            // instead; if it is null, nothing is published.
                            viewModel.cameraUri?.let {
                                viewModel.eventChannel.publish(Event.EditPhotoState(it))
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while reading the result is reported instead of crashing the
                        // screen.
                        report(e)
                    }
                }
            }
        })

    /**
     * Each call creates a fresh output uri and stores it in savedStateHandle, so the camera result
     * can still find it if the process is recreated while the camera is open.
     */
    override fun onImageRemoved() {
        viewModel.apply {
            cameraUri = createImageUri(applicationContext)
            savedStateHandle["cameraUri"] = cameraUri
            eventChannel.publish(
                Event.LogoPickState(
                    cameraUri
                )
            )
        }
    }

    /**
     * handleEvent ignores the LogoState payload and lists the edited company's current logo on the
     * recent-files screen.
     */
    override fun onImageAdded() {
        viewModel.eventChannel.publish(Event.LogoState(null))
    }

    /**
     * BlankNameState makes handleEvent open the gallery picker.
     */
    override fun onImageCleared() {
        viewModel.eventChannel.publish(Event.BlankNameState)
    }

    /**
     * Applies the named image uuid to the pair through LogoUpdateAction. The pair is then re-read
     * from companyPair after the action, so whatever the action left there is what gets persisted.
     * If either copy is missing, only an error is logged and nothing is saved.
     */
    override fun onImageNamed(uuid: String) {
        viewModel.apply {
            val original = companyPair.originalCompany
            val edited = companyPair.editedCompany
            if (original != null && edited != null) {
                LogoUpdateAction(this, uuid).invoke(original, edited)
                Logger.d("Save documentCompany state")
                val savedOriginal = companyPair.originalCompany
                val savedEdited = companyPair.editedCompany
                companyState.setPair(
                    if (savedOriginal != null && savedEdited != null) Pair(savedOriginal, savedEdited) else null
                )
            } else {
                logError("DocumentCompany or original DocumentCompany was not initialized.")
            }
        }
    }

    /**
     * A pair restored from companyState means the fragment is being recreated, so the arguments
     * are not reapplied and BlankNameSaveAction runs instead of CompanySaveAction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val savedCompany = arguments?.getParcelable<DocumentCompany>("Editor.DOCUMENT_COMPANY_EXTRA")
        // getInt on a present bundle returns 0 for a missing key, so -1 appears only when there
        // are no arguments at all.
        val type = arguments?.getInt("Editor.DOC_TYPE_EXTRA") ?: -1
        viewModel.companyState.restorePair()?.let { pair ->
            viewModel.companyPair.originalCompany = pair.first
            viewModel.companyPair.editedCompany = pair.second
            val original = viewModel.companyPair.originalCompany
            val edited = viewModel.companyPair.editedCompany
            if (original != null && edited != null) {
                BlankNameSaveAction(viewModel).invoke(original, edited)
                Logger.d("Save documentCompany state")
                val savedOriginal = viewModel.companyPair.originalCompany
                val savedEdited = viewModel.companyPair.editedCompany
                viewModel.companyState.setPair(
                    if (savedOriginal != null && savedEdited != null) Pair(savedOriginal, savedEdited) else null
                )
            } else {
                logError("DocumentCompany or original DocumentCompany was not initialized.")
            }
        } ?: kotlin.run {
            // docType is kept both on the view model and in savedStateHandle so it survives
            // recreation along with the pair.
            viewModel.docType = type
            viewModel.savedStateHandle["docType"] = type
            //Edited company
            viewModel.companyPair.editedCompany = savedCompany?.copy(address = savedCompany.address?.copy())
            //Original company
            viewModel.companyPair.originalCompany = savedCompany?.copy(address = savedCompany.address?.copy())
            //Save pair in state
            val original = viewModel.companyPair.originalCompany
            // The two copies above are separate objects, each with its own address copy, so edits
            // to one never reach the other's address. A null argument leaves both copies null,
            // which reaches the logError branch.
            val edited = viewModel.companyPair.editedCompany
            if (original != null && edited != null) {
                CompanySaveAction(viewModel).invoke(original, edited)
                Logger.d("Save documentCompany state")
                val savedOriginal = viewModel.companyPair.originalCompany
                val savedEdited = viewModel.companyPair.editedCompany
                viewModel.companyState.setPair(
                    if (savedOriginal != null && savedEdited != null) Pair(savedOriginal, savedEdited) else null
                )
            } else {
                logError("DocumentCompany or original DocumentCompany was not initialized.")
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container supplies layout params, and attachToRoot is false because the fragment
        // manager adds the view itself.
        return inflater.inflate(R.layout.fragment_company, container, false)
    }

    /**
     * Event types not listed here fall through to else and are ignored.
     */
    private fun handleEvent(event: Event) {
        when (event) {
            is Event.ErrorState -> {
                notifyError()
            }
            is Event.ShowKeyboardState -> {
                view?.findViewById<AutoCompleteTextView>(R.id.etCompanyName)?.showKeyboardOnView()
            }
            is Event.LoadingState -> {
                // LoadingState asks whether to discard changes: the negative button is handled by
                // DeleteDialogClickListener, and the positive button only closes the dialog so
                // editing continues.
                MaterialAlertDialogBuilder(requireContext(), R.style.DiscardDialogTheme)
                    .setMessage(R.string.text_discard_changes)
                    .setNegativeButton(R.string.text_discard, DeleteDialogClickListener(this))
                    .setPositiveButton(R.string.text_keep_editing, DismissListener.INSTANCE)
                    .show()
            }
            is Event.SavedState -> {
                // The saved company is returned to the caller under the same key that onCreate
                // reads it from.
                setResult("Editor.DOCUMENT_COMPANY_EXTRA", event.data)
            }
            is Event.EditPhotoState -> {
                val args = bundleOf(
                    "Editor.URI_EXTRA" to event.data,
                    "Editor.PLACE_EXTRA" to "company"
                )
                // The photo editor receives the picked uri, the place "company" and the LOGO image
                // type.
                args.putSerializable("Editor.IMAGE_TYPE", ImageStore.ImageType.LOGO)
                navigate(R.id.action_editDocumentCompanyFragment_to_photoEditFragment, args)
            }
            is Event.BlankNameState -> {
                // The result's data uri becomes an EditPhotoState in imageLauncher.
                imageLauncher.launch(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
            }
            is Event.LogoPickState -> {
                // The camera writes the image to event.uri, which is the uri that imageLauncher
                // falls back to when no data uri comes back.
                imageLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        event.uri
                    )
                })
            }
            is Event.ValidityState -> {
                // The chooser's recent-files option is enabled by nameValid and its delete option
                // by addressValid.
                val args = bundleOf(
                    "ImageEditor.RECENT_FILES_ENABLED_EXTRA" to event.nameValid,
                    "ImageEditor.ENABLE_DELETE_EXTRA" to event.addressValid
                )
                navigate(
                    R.id.action_editDocumentCompanyFragment_to_chooseImageBottomDialog,
                    args
                )
            }
            is Event.LogoState -> {
                val args = bundleOf("ImageEditor.FILE_TYPE_EXTRA" to "ImageEditor.TYPE_LOGO_EXTRA")
                // listOfNotNull yields an empty array when the edited company has no logo.
                args.putStringArray("Editor.PHOTOS_EXTRA", listOfNotNull(viewModel.companyPair.editedCompany?.logo).toTypedArray())
                navigate(
                    R.id.action_editDocumentCompanyFragment_to_recentFilesFragment,
                    args
                )
            }
            else -> Unit
        }
    }

    /**
     * Each text row is written only while it is not focused, so a state echoed back from the
     * user's own typing never replaces text that is still being entered.
     */
    private fun updateUI(state: ViewState) {
        when (state) {
            is ViewState.EmailErrorEvent -> requireView().findViewById<OneLineEditRow>(
                R.id.etEmail
            ).setError(!state.showError)
            is ViewState.NameErrorEvent -> requireView().findViewById<AppCompatImageView>(
                R.id.ivCompanyNameError
            ).setVisible(!state.showError)
            is ViewState.AddressEvent -> if (!requireView().findViewById<OneLineEditRow>(
                    R.id.etAddress
                ).isFocused
            ) requireView().findViewById<OneLineEditRow>(R.id.etAddress).setText(state.address)
            is ViewState.EmailEvent -> if (!requireView().findViewById<OneLineEditRow>(R.id.etEmail).isFocused) requireView().findViewById<OneLineEditRow>(
                R.id.etEmail
            ).setText(state.email)
            is ViewState.LogoEvent -> {
                // The tint is cleared so the loaded logo shows its own colours. Glide shows the
                // uploader icon while the logo loads, crops it to a circle, and passes the frame
                // value through unchanged.
                requireView().findViewById<AppCompatImageView>(R.id.ivLogo).imageTintList = null
                ((Glide.with(this)
                    .load(state.logo)
                    .frame(300000) as RequestBuilder<*>)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_logo_uploader) as RequestBuilder<*>)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivLogo))

            }
            is ViewState.MobileEvent -> if (!requireView().findViewById<OneLineEditRow>(
                    R.id.etMobile
                ).isFocused
            ) requireView().findViewById<OneLineEditRow>(R.id.etMobile).setText(state.mobile)
            is ViewState.NameEvent -> if (!requireView().findViewById<AutoCompleteTextView>(
                    R.id.etCompanyName
                ).isFocused
            ) requireView().findViewById<AutoCompleteTextView>(R.id.etCompanyName).setText(state.name)
            is ViewState.NotesEvent -> if (!requireView().findViewById<OneLineEditRow>(
                    R.id.etOwnerName
                ).isFocused
            ) requireView().findViewById<OneLineEditRow>(R.id.etOwnerName).setText(state.notes)
            is ViewState.NoOpEvent -> {
                // Nothing in this method re-enables the save button once a NoOpEvent disables it.
                requireView().findViewById<MaterialButton>(R.id.btnTopBarSave).isEnabled = false
            }
            is ViewState.PhoneEvent ->
                if (!requireView().findViewById<OneLineEditRow>(
                        R.id.etPhone
                    ).isFocused
                ) requireView().findViewById<OneLineEditRow>(R.id.etPhone).setText(state.phone)
            is ViewState.WebsiteEvent ->
                if (!requireView().findViewById<OneLineEditRow>(
                        R.id.etWebsite
                    ).isFocused
                ) requireView().findViewById<OneLineEditRow>(R.id.etWebsite).setText(state.website)
            is ViewState.TermsEvent ->
                if (!requireView().findViewById<OneLineEditRow>(
                        R.id.btnNotes
                    ).isFocused
                ) requireView().findViewById<OneLineEditRow>(R.id.btnNotes).setText(state.terms)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the listeners below, so the first states and events
        // already have a view to act on.
        observeEvent(viewModel.eventChannel, ::handleEvent)
        observeState(viewModel.states, ::updateUI)
        requireView().findViewById<AppCompatImageView>(R.id.ivLogo)
            .setOnSafeClickListenerWithDefaults(clickListener = WritePermissionClickListener(this))
        // The signature row from the shared layout is hidden on this screen.
        requireView().findViewById<OneLineRowWithImage>(R.id.btnSign).isVisible = false
        requireView().findViewById<MaterialButton>(R.id.btnTopBarSave).setOnSafeClickListenerWithDefaults(
            clickListener = SaveClickListener(this)
        )
        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarClose).setOnSafeClickListenerWithDefaults(
            clickListener = EditCompanyClickListener(
                this
            )
        )
        // The company name field gets both a focus listener and a text watcher.
        requireView().findViewById<AutoCompleteTextView>(R.id.etCompanyName)
            .onFocusChangeListener = CompanyNameFocusListener(this)
        requireView().findViewById<AutoCompleteTextView>(R.id.etCompanyName)
            .addTextChangedListener(CompanyNameWatcher(this))
        // Each input row reports its text changes to its own watcher.
        requireView().findViewById<OneLineEditRow>(R.id.etOwnerName).onTextChanged(OwnerNameWatcher(this))
        requireView().findViewById<OneLineEditRow>(R.id.etPhone).onTextChanged(PhoneChangeListener(this))
        requireView().findViewById<OneLineEditRow>(R.id.etAddress).onTextChanged(AddressChangeListener(this))
        requireView().findViewById<OneLineEditRow>(R.id.etMobile).onTextChanged(MobileChangeListener(this))
        requireView().findViewById<OneLineEditRow>(R.id.etEmail).onTextChanged(EmailFieldWatcher(this))
        requireView().findViewById<OneLineEditRow>(R.id.etWebsite).onTextChanged(WebsiteFieldWatcher(this))
        requireView().findViewById<OneLineEditRow>(R.id.btnNotes).onTextChanged(NotesFieldWatcher(this))
        setupImageEditorCallbacks(this)
        // The place property is added only for doc types 1 (invoice) and 2 (estimate); any other
        // value sends the event without it.
        analytics.track("business_details_shown") {
            when (arguments?.getInt("Editor.DOC_TYPE_EXTRA") ?: -1) {
                1 -> put("place", "invoice")
                2 -> put("place", "estimate")
            }
        }
    }

    override fun delete() {
        // Passing null to updateLogoBitmap removes the logo bitmap.
        viewModel.updateLogoBitmap(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Closing is routed through viewModel.onCloseClicked, and false is returned to
        // NestedScrolledFragment.
        viewModel.onCloseClicked()
        return false
    }

    override fun onAtEdgeChanged(onTop: Boolean) {
        // In the dark theme, the navigation bar and toolbar use the background colour at the top
        // and the surface colour once scrolled. In the light theme, scrolling is marked instead by
        // a 4dp toolbar elevation, which drops to 0 at the top.
        if (requireContext().isDarkTheme()) {
            val appColor = when (onTop) {
                true -> R.attr.appColorBackground
                else -> R.attr.appColorSurface
            }
            val color = requireContext().getThemeColor(appColor)
            setNavigationBarColor(color)
            view?.findViewById<View>(R.id.toolbar)?.setBackgroundColor(color)

        } else {
            view?.findViewById<View>(R.id.toolbar)?.elevation = if (onTop) 0f else 4.dpToPx().toFloat()
        }
    }

    fun showStorageDeniedDialog() {
        // The dialog cannot be cancelled, so the user must pick Cancel, which closes it through
        // the shared DismissClickListener, or Settings, which opens the settings screen and then
        // closes it.
        MaterialAlertDialogBuilder(requireContext(), R.style.DiscardDialogTheme)
            .setMessage(R.string.text_allow_access_to_storage_for_logo)
            .setCancelable(false)
            .setNegativeButton(R.string.text_cancel, DismissClickListener.instance)
            .setPositiveButton(R.string.text_settings) { di, _ ->
                openSettingsScreen()
                di.dismiss()
            }
            .show()
    }
}
