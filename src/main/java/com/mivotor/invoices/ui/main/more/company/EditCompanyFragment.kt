/*
 * Runs the screen for editing the user's company details. It passes user input to
 * CompanyDetailsViewModel and reacts to two streams from it: one-shot events on navigationEvents
 * and per-field states on fieldStates. The events drive navigation, dialogs and the launches that
 * pick a gallery image, take a camera photo or draw a signature; the field states refresh each
 * form row. Launcher results come back as FileSelected events that open the photo editor, or as
 * direct view-model calls for a saved signature. Several callbacks share one save sequence: change
 * the edited company, then save the current/original pair through savedCompany.
 */
package com.mivotor.invoices.ui.main.more.company

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import com.mivotor.invoices.ui.main.setupImageEditorCallbacks
import com.mivotor.invoices.ui.main.setupSignatureEditorCallbacks
import com.mivotor.invoices.ui.signature.SignatureActivity
import bundles.createBundle
import app.support.SystemAlertDialogBuilder
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import app.ui.util.showKeyboardOnView
import app.repository.ImageStore.ImageType
import app.main.ActionListener
import app.main.ImageListener
import logging.Logger
import media.createImageUri
import livedata.observeLiveData as observeEvents
import livedata.observeViewStates as observeState
import app.attrs2.logError
import app.company.*
import app.company.EditCompanyState as Event
import app.company.CompanyFormEvent as ViewState
import com.mivotor.invoices.ui.base.navigate
import com.mivotor.invoices.ui.base.navigateUp
import com.mivotor.invoices.ui.base.reportError
import com.mivotor.invoices.ui.base.requireFragmentContext
import com.mivotor.invoices.ui.base.setStatusBarColor
import livedata.emit
import saldo.utils.view.setOnValueChange
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow
import saldo.utils.view.OneLineRowWithImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class EditCompanyFragment : NestedScrolledFragment(), ImageListener, ActionListener {

 /**
  * Handed to the NestedScrolledFragment base through getScrollViewId as the id of the scroll
  * container.
  */
 private var scrollViewId = R.id.nestedScrollView

 override fun getScrollViewId() = scrollViewId


 /**
  * In dark theme the status bar and toolbar get the background colour when canScroll is true and
  * the surface colour otherwise. In light theme only the toolbar elevation changes: 0 when
  * canScroll is true, else 4 dp converted to pixels. The toolbar lookups go through the nullable
  * view, so if there is no view the toolbar is left alone.
  */
 override fun onAtEdgeChanged(canScroll: Boolean) {
  val context = requireFragmentContext()
  if (context.isDarkTheme()) {
   val backgroundColor = if (canScroll) {
    context.getThemeColor(R.attr.appColorBackground)
   } else {
    context.getThemeColor(R.attr.appColorSurface)
   }
   setStatusBarColor(backgroundColor)
   view?.findViewById<View>(R.id.toolbar)?.setBackgroundColor(backgroundColor)
  } else {
   if (canScroll) {
    view?.findViewById<View>(R.id.toolbar)?.elevation = 0f
   } else {
    view?.findViewById<View>(R.id.toolbar)?.elevation = dpToPx(4).toFloat()
   }
  }
 }

 val viewModel by viewModels<CompanyDetailsViewModel>()

 /**
  * Registered as a property initializer, because Activity Result launchers must be registered
  * before the fragment starts. If permission is granted, logo selection goes on through
  * onStoragePermissionGranted. If it is denied, a dialog offers the app settings.
  */
 val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
  when (granted) {
   true -> {
    viewModel.onStoragePermissionGranted()
   }

   false -> {
    showSettingsRationale()
   }

   else -> Unit
  }
 }

 /**
  * Serves both the gallery pick (TermsChanged) and the camera capture (LogoPicked). A gallery
  * result carries its Uri in the result data. When there is none, the Uri made earlier in
  * onImageRemoved is used. Either way a LOGO FileSelected event follows, which opens the photo
  * editor. Non-OK results are ignored, and exceptions go to reportError.
  */
 private val imageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
  when (result.resultCode) {
   Activity.RESULT_OK -> {
    try {
     val uri = result.data?.data
     if (uri != null) {
      viewModel.navigationEvents.emit(Event.FileSelected(uri, ImageType.LOGO))
     } else {
      val cameraUri = viewModel.cameraUri
      if (cameraUri != null) {
       viewModel.navigationEvents.emit(Event.FileSelected(cameraUri, ImageType.LOGO))
      }
     }
    } catch (e: Exception) {
     reportError(e)
    }
   }

   else -> Unit
  }
 }

 /**
  * Serves both SignatureActivity (onTertiaryAction) and a gallery pick (the Cancelled event). A
  * "signature" string extra wins and goes to onSignatureSaved as a file name. Otherwise a data Uri
  * is sent to the photo editor as a SIGNATURE. With neither, nothing happens.
  */
 private val signatureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
  when (result.resultCode) {
   Activity.RESULT_OK -> {
    try {
     val fileName = result.data?.getStringExtra("signature")
     val loadImage = result.data?.data
     if (fileName != null) {
      viewModel.onSignatureSaved(fileName)
     } else if (loadImage != null) {
      viewModel.navigationEvents.emit(Event.FileSelected(loadImage, ImageType.SIGNATURE))
     }
    } catch (e: Exception) {
     reportError(e)
    }
   }

   else -> Unit
  }
 }

 /**
  * Closing is left to the view model's onCloseClicked, the same call the top-bar close button
  * makes.
  */
 override fun onBackPressed(): Boolean {
  viewModel.onCloseClicked()
  return false
 }

 /**
  * Shared save sequence, here with signatureRemoved. The lambda ignores its second argument. After
  * the update, companyEdit is read again, so the saved pair reflects what the update left rather
  * than the snapshot taken before it. If either side is null at the start, nothing is updated and
  * an error is logged.
  */
 override fun onPrimaryAction() {
  val companyEdit = viewModel.companyEdit
  val update: (Company, Company) -> Unit = { company, _ -> viewModel.signatureRemoved(company) }
  val company = companyEdit.company
  if (company != null && companyEdit.original != null) {
   update(company, companyEdit.original!!)
   Logger.debug("Save company state")
   val savedEdit = viewModel.companyEdit
   val current = savedEdit.company
   val original = savedEdit.original
   // save receives null when the update left either the current or the original company null.
   viewModel.savedCompany.save(if (current != null && original != null) Pair(current, original) else null)
  } else {
   logError("Company or original Company was not initialized.")
  }
 }

 /**
  * A fresh camera Uri is made and also written to savedState under "cameraUri". It must be set
  * before LogoPicked is emitted: the observer passes it to the camera as the output target, and
  * imageLauncher falls back to viewModel.cameraUri when the result has no data.
  */
 override fun onImageRemoved() {
  val context = viewModel.appContext
  viewModel.cameraUri = createImageUri(context)
  viewModel.savedState.set("cameraUri", viewModel.cameraUri)
  viewModel.navigationEvents.emit(Event.LogoPicked(viewModel.cameraUri))
 }

 /**
  * Emits OwnerNameChanged, which the observer turns into navigation to the recent files screen.
  */
 override fun onImageAdded() {
  viewModel.navigationEvents.emit(Event.OwnerNameChanged)
 }

 /**
  * Emits TermsChanged, which the observer turns into a gallery pick through imageLauncher.
  */
 override fun onImageCleared() {
  viewModel.navigationEvents.emit(Event.TermsChanged)
 }

 /**
  * Emits Cancelled, which the observer turns into a gallery pick through signatureLauncher, so the
  * picked image is treated as a signature.
  */
 override fun onSecondaryAction() {
  viewModel.navigationEvents.emit(Event.Cancelled)
 }

 /**
  * Commits a SetLogoAction with a null name on companyPair, with an empty completion callback.
  */
 override fun delete() {
  viewModel.commitCompanyChange(viewModel.companyPair, SetLogoAction(viewModel, null)) {}
 }

 /**
  * A SIGNATURE bitmap goes through the shared save sequence with signatureChanged, and a LOGO
  * bitmap goes to onLogoSaved. A null or other type is ignored.
  */
 override fun onImageLoaded(image: Bitmap, type: ImageType?) {
  when (type) {
   ImageType.SIGNATURE -> {
    val companyEdit = viewModel.companyEdit
    val update: (Company, Company) -> Unit = { company, _ -> viewModel.signatureChanged(company, image) }
    val company = companyEdit.company
    if (company != null && companyEdit.original != null) {
     update(company, companyEdit.original!!)
     Logger.debug("Save company state")
     val savedEdit = viewModel.companyEdit
     val current = savedEdit.company
     val original = savedEdit.original
     viewModel.savedCompany.save(if (current != null && original != null) Pair(current, original) else null)
    } else {
     logError("Company or original Company was not initialized.")
    }
   }

   ImageType.LOGO -> viewModel.onLogoSaved(image)
   else -> Unit
  }
 }

 override fun onImageNamed(uuid: String) {
  val companyEdit = viewModel.companyEdit
  // Same save pattern, storing the logo picked in the recent logos under its name.
  val update: (Company, Company) -> Unit = { company, _ -> SetLogoAction(viewModel, uuid)(company, company) }
  val company = companyEdit.company
  if (company != null && companyEdit.original != null) {
   update(company, companyEdit.original!!)
   Logger.debug("Save company state")
   val savedEdit = viewModel.companyEdit
   val current = savedEdit.company
   val original = savedEdit.original
   viewModel.savedCompany.save(if (current != null && original != null) Pair(current, original) else null)
  } else {
   logError("Company or original Company was not initialized.")
  }
 }

 override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
  super.onViewCreated(view, savedInstanceState)

  // Handles one-shot events from navigationEvents; the event aliases are imported as Event.
  observeEvents(viewModel.navigationEvents) {
   when (it) {
    is Event.Back -> {
     this@EditCompanyFragment.view?.findViewById<AutoCompleteTextView>(R.id.etCompanyName)?.showKeyboardOnView()
    }

    is Event.Cancelled -> {
     // Gallery pick whose result is handled as a signature by signatureLauncher.
     val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
     signatureLauncher.launch(intent)
    }

    is Event.ToggleState -> {
     // The two flags from ToggleState are passed to the image-choice bottom dialog: one turns on
     // recent files, the other the delete option.
     val bundle = Bundle().apply {
      putBoolean("ImageEditor.RECENT_FILES_ENABLED_EXTRA", it.enabled)
      putBoolean("ImageEditor.ENABLE_DELETE_EXTRA", it.visible)
     }
     navigate(R.id.action_editCompanyFragment_to_chooseImageBottomDialog, bundle)
    }

    is Event.TermsChanged -> {
     val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
     imageLauncher.launch(intent)
    }

    is Event.Confirmed -> {
     // Three-way dialog. The first button runs SaveCompanyAction, the second runs
     // ReloadCompanyAction, and the third closes without any action.
     val dialog = SystemAlertDialogBuilder(requireFragmentContext()).apply {
      setMessage(R.string.text_ask_to_update_invoices)
      setButton1Resource(R.string.text_yes_update_invoices_in_draft, SaveCompanyAction(this@EditCompanyFragment))
      setButton2(R.string.text_no_apply_changes_to_company, ReloadCompanyAction(this@EditCompanyFragment))
      setButton3(R.string.text_cancel) { }
     }.build()
     dialog.show(childFragmentManager, "system_dialog")
    }

    is Event.Loading -> {
     navigate(R.id.action_company_to_add_signature_dialog)
    }

    is Event.EmailChanged -> {
     navigate(R.id.action_company_to_edit_signature_dialog)
    }

    is Event.FileSelected -> {
     // The photo editor gets the image Uri, the place "company" and the image type, which later
     // decides how onImageLoaded routes the edited bitmap.
     val bundle = Bundle().apply {
      putParcelable("Editor.URI_EXTRA", it.uri)
      putString("Editor.PLACE_EXTRA", "company")
      putSerializable("Editor.IMAGE_TYPE", it.type)
     }
     navigate(R.id.action_company_to_photo_edit, bundle)
    }

    is Event.LogoPicked -> {
     // The camera writes its photo to the Uri carried by the event, made in onImageRemoved. The
     // result arrives in imageLauncher.
     val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
      putExtra(MediaStore.EXTRA_OUTPUT, it.uri)
     }
     imageLauncher.launch(intent)
    }

    is Event.OwnerNameChanged -> {
     val bundle = createBundle("ImageEditor.FILE_TYPE_EXTRA", "ImageEditor.TYPE_LOGO_EXTRA")
     // The recent files screen gets the current logo as an array holding one entry, or none when
     // the logo is null.
     bundle.putStringArray("Editor.PHOTOS_EXTRA", listOfNotNull(viewModel.companyPair.company?.logo).toTypedArray())
     navigate(R.id.action_editCompanyFragment_to_recentFilesFragment, bundle)
    }

    is Event.Navigate -> {
     val bundle = createBundle("place", "company")
     navigate(R.id.action_company_to_payment_options, bundle)
    }

    is Event.Dismissed,
    is Event.PhoneChanged -> {
     // Both events simply leave the screen.
     navigateUp()
    }

    is Event.Saved -> {
     // Discard-changes prompt. Discard navigates up and then dismisses the dialog; keep editing
     // only dismisses it.
     MaterialAlertDialogBuilder(requireFragmentContext(), R.style.DiscardDialogTheme)
      .setMessage(R.string.text_discard_changes)
      .setNegativeButton(R.string.text_discard, object : DialogInterface.OnClickListener {
       override fun onClick(dialog: DialogInterface, which: Int) {
        navigateUp()
        dialog.dismiss()
       }
      })
      .setPositiveButton(R.string.text_keep_editing) { dialog, _ -> dialog.dismiss() }
      .show()
    }

    else -> Unit
   }
  }

  // Applies per-field states. Text rows are only overwritten while not focused, so a state echoed
  // back during typing cannot replace what the user is entering.
  observeState(viewModel.fieldStates) {
   when (it) {
    is ViewState.AddressChanged -> {
     requireView().findViewById<OneLineEditRow>(R.id.etAddress).run {
      if (!isFocused) setText(it.address)
     }
    }

    is ViewState.AutoSaveChanged -> {
     // The company name error icon shows when autoSave is false.
     requireView().findViewById<AppCompatImageView>(R.id.ivCompanyNameError).setVisible(!it.autoSave)
    }

    is ViewState.TaxNumberChanged -> {
     requireView().findViewById<OneLineEditRow>(R.id.btnNotes).run {
      if (!isFocused) setText(it.taxNumber)
     }
    }

    is ViewState.BackPressed -> {
     // BackPressed turns the top-bar save button off.
     requireView().findViewById<MaterialButton>(R.id.btnTopBarSave).isEnabled = false
    }

    is ViewState.EmailChanged -> {
     requireView().findViewById<OneLineEditRow>(R.id.etEmail).run {
      if (!isFocused) setText(it.email)
     }
    }

    is ViewState.LogoPicked -> {

     // The tint is cleared so the logo shows in its own colours. Glide crops it to a circle and
     // shows the uploader icon until it loads.
     requireView().findViewById<AppCompatImageView>(R.id.ivLogo).apply {
      imageTintList = null
      Glide.with(this@EditCompanyFragment)
       .load(it.logoUri)
       .frame(300000)
       .apply(RequestOptions.circleCropTransform())
       .placeholder(R.drawable.ic_logo_uploader)
       .into(findViewById<AppCompatImageView>(R.id.ivLogo))
     }
    }

    is ViewState.MobileChanged -> {
     requireView().findViewById<OneLineEditRow>(R.id.etMobile).run {
      if (!isFocused) setText(it.mobile)
     }
    }

    is ViewState.NameChanged -> {
     requireView().findViewById<AutoCompleteTextView>(R.id.etCompanyName).run {
      if (!isFocused) {
       findViewById<AutoCompleteTextView>(R.id.etCompanyName).setText(it.name)
      }
     }
    }

    is ViewState.PhoneChanged -> {
     requireView().findViewById<OneLineEditRow>(R.id.etPhone).run {
      if (!isFocused) setText(it.phone)
     }
    }

    is ViewState.SignaturePicked -> {
     // The row label is the default-signature text when a signature exists and empty otherwise.
     requireView().findViewById<OneLineRowWithImage>(R.id.btnSign).run {
      if (it.signatureUri != null) {
       setText(R.string.text_default_signature)
      } else {
       setText(null)
      }
      // The row accepts a resource id, drawable, bitmap or anything Glide can load
      val signature: Any? = it.signatureUri
      // The image view is shown only when there is a signature to display.
      findViewById<AppCompatImageView>(R.id.ivImage).visibility =
       if (signature != null) View.VISIBLE else View.GONE
      if (signature != null) {
       when (signature) {
        is Int -> {
         findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(signature)
        }

        is Drawable -> {
         findViewById<AppCompatImageView>(R.id.ivImage).setImageDrawable(signature)
        }

        is Bitmap -> {
         findViewById<AppCompatImageView>(R.id.ivImage).setImageBitmap(signature)
        }

        else -> {
         // Any other model goes through Glide with disk and memory caching off, so a signature
         // file rewritten under the same name is not served from cache.
         val builder = Glide.with(this)
          .load(signature)
          .frame(300000)
          .diskCacheStrategy(DiskCacheStrategy.NONE)
         builder.skipMemoryCache(true).into(findViewById<AppCompatImageView>(R.id.ivImage))
        }
       }
      }
     }
    }

    is ViewState.TaxIdChanged -> {
     requireView().findViewById<OneLineEditRow>(R.id.etOwnerName).run {
      if (!isFocused) {
       findViewById<OneLineEditRow>(R.id.etOwnerName).setText(it.taxId)
      }
     }
    }

    is ViewState.ButtonChanged -> {
     val toolbar = requireView().findViewById<View>(R.id.toolbar)
     val close = requireView().findViewById<AppCompatImageView>(R.id.btnTopBarClose)
     val save = requireView().findViewById<MaterialButton>(R.id.btnTopBarSave)
     // The close button shows only when enabled is true, and the save button takes the text from
     // the state.
     close.setVisible(it.enabled)
     save.text = it.buttonText
    }

    is ViewState.VisibilityChanged -> {
     // The email row shows its error state when visible is false.
     requireView().findViewById<OneLineEditRow>(R.id.etEmail).setError(!it.visible)
    }

    is ViewState.WebsiteChanged -> {
     requireView().findViewById<OneLineEditRow>(R.id.etWebsite).run {
      if (!isFocused) setText(it.website)
     }
    }

    else -> Unit
   }
  }

  // Logo taps check READ_EXTERNAL_STORAGE first. If it is held, selection goes straight on;
  // otherwise it is requested and the answer arrives in permissionLauncher.
  view.findViewById<AppCompatImageView>(R.id.ivLogo).setOnSafeClickListenerWithDefaults {
   val isPermissionGranted = ContextCompat.checkSelfPermission(
    requireContext(),
    Manifest.permission.READ_EXTERNAL_STORAGE
   ) == PackageManager.PERMISSION_GRANTED
   if (isPermissionGranted) {
    viewModel.onStoragePermissionGranted()
   } else {
    permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
   }
  }

  // Click and change handlers are built anew for each event, each given this fragment.
  view.findViewById<OneLineRowWithImage>(R.id.btnSign).setOnSafeClickListenerWithDefaults {
   SaveClickHandler(this@EditCompanyFragment)(it)
  }
  view.findViewById<MaterialButton>(R.id.btnTopBarSave).setOnSafeClickListenerWithDefaults {
   SaveCompanyClick(this@EditCompanyFragment)(it)
  }
  view.findViewById<AppCompatImageView>(R.id.btnTopBarClose).setOnSafeClickListenerWithDefaults {
   viewModel.onCloseClicked()
  }

  // Only afterTextChanged forwards, calling the watcher's onTextChanged with the final text and
  // zero positions; the other two callbacks are empty.
  view.findViewById<AutoCompleteTextView>(R.id.etCompanyName).addTextChangedListener(object : TextWatcher {
   override fun afterTextChanged(s: Editable?) {
    CompanyNameTextWatcher(this@EditCompanyFragment).onTextChanged(s, 0, 0, 0)
   }

   override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
   }

   override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
   }
  })
  // The remaining rows forward each new value the same way, with zero positions.
  view.findViewById<OneLineEditRow>(R.id.etOwnerName).setOnValueChange {
   OwnerNameWatcher(this@EditCompanyFragment)(it, 0, 0, 0)
  }
  view.findViewById<OneLineEditRow>(R.id.etPhone).setOnValueChange {
   PhoneWatcher(this@EditCompanyFragment)(it, 0, 0, 0)
  }
  view.findViewById<OneLineEditRow>(R.id.etAddress).setOnValueChange {
   AddressWatcher(this@EditCompanyFragment)(it, 0, 0, 0)
  }
  view.findViewById<OneLineEditRow>(R.id.etMobile).setOnValueChange {
   MobileWatcher(this@EditCompanyFragment)(it, 0, 0, 0)
  }
  view.findViewById<OneLineEditRow>(R.id.etEmail).setOnValueChange {
   EmailChangeHandler(this@EditCompanyFragment)(it, 0, 0, 0)
  }
  view.findViewById<OneLineEditRow>(R.id.etWebsite).setOnValueChange {
   WebsiteChangeHandler(this@EditCompanyFragment)(it, 0, 0, 0)
  }
  view.findViewById<OneLineEditRow>(R.id.btnNotes).setOnValueChange {
   NotesChangeHandler(this@EditCompanyFragment)(it, 0, 0, 0)
  }

  // Editor callbacks are registered after all the listeners above.
  setupSignatureEditorCallbacks()
  setupImageEditorCallbacks()
 }

 /**
  * Non-cancelable prompt after storage permission is denied. Settings opens the app settings and
  * dismisses; cancel only dismisses.
  */
 fun showSettingsRationale() {
  MaterialAlertDialogBuilder(requireFragmentContext(), R.style.DiscardDialogTheme)
   .setMessage(R.string.text_allow_access_to_storage_for_logo)
   .setCancelable(false)
   .setNegativeButton(R.string.text_cancel, DismissListener)
   .setPositiveButton(R.string.text_settings, object : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
     openAppSettings()
     dialog.dismiss()
    }
   })
   .show()
 }

 /**
  * A single stateless listener that only dismisses, shared by every dialog that uses it.
  */
 private object DismissListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
   dialog.dismiss()
  }
 }

 /**
  * Hides the keyboard before opening SignatureActivity. Its result comes back through
  * signatureLauncher as a "signature" extra.
  */
 override fun onTertiaryAction() {
  hideKeyboardFromFragment()
  val intent = Intent(requireFragmentContext(), SignatureActivity::class.java)
  signatureLauncher.launch(intent)
 }

 /**
  * Inflates fragment_company without attaching it; the fragment manager attaches the returned
  * view.
  */
 override fun onCreateView(
  inflater: LayoutInflater,
  container: ViewGroup?,
  savedInstanceState: Bundle?
 ) = inflater.inflate(R.layout.fragment_company, container, false)
}
