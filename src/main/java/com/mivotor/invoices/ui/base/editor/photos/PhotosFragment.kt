/*
 * Shows the editor's photos as a grid and routes every user action through the view model's events
 * value, which handleEvent turns into navigation, system picker or camera intents, or a result
 * sent back. On first creation the photo list comes from the fragment arguments and is mirrored
 * into savedStateHandle. It is then pushed into photosLiveData, which handlePhotos turns into
 * adapter items. ImageListener callbacks and the picker result only post events. Injection in
 * onCreate must run before onViewCreated configures photosAdapter.
 */
package com.mivotor.invoices.ui.base.editor.photos

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import media.createImageUri
import app.ui.flow.observe
import app.main.ImageListener
import app.repository.ImageStore.ImageType
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.ui.base.ScrolledFragment
import com.mivotor.invoices.ui.main.setupImageEditorCallbacks
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_photos.*
import saldo.invoice.app.R
import app.analytics.logEvent
import app.photoeditor.AddPhotoClickAction
import app.photoeditor.ConfirmClickHandler
import app.photoeditor.DeletePhotoAction
import app.photoeditor.PhotoEditEvent as Event
import app.photoeditor.PhotoOpenAction
import app.photoeditor.PhotosAdapter
import app.photoeditor.PhotosViewModel

class PhotosFragment : ScrolledFragment(), ImageListener {

    @Inject
    lateinit var photosAdapter: PhotosAdapter

    val viewModel: PhotosViewModel by viewModels()

    /**
     * A granted permission loads recent photos through the view model; a refusal shows a dialog
     * that can lead to the app settings.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted == true) {
            viewModel.loadRecentPhotos()
        } else if (granted == false) {
            showPermissionDeniedDialog()
        }
    }

    /**
     * Only RESULT_OK is handled. Any exception while reading the result goes to handleError, so
     * nothing is posted.
     */
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) try {
            val selectedImageUri = result.data?.data
            // A capture intent launched with EXTRA_OUTPUT can return no data URI, so the image is
            // then read from the cameraUri stored before launch.
            if (selectedImageUri != null) {
                viewModel.events.value = Event.UriSelected(selectedImageUri)
            } else {
                // No picked image: fall back to the photo taken with the camera
                viewModel.cameraUri
                    ?.let { uri ->
                        viewModel.events.value = Event.UriSelected(uri)
                    }
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    override fun getRecyclerViewId(): Int = R.id.rvPhotos

    /**
     * The new URI is kept in both the view model and savedStateHandle before the capture is
     * launched. That way the result handler can still find it if the fragment is recreated while
     * the camera is open.
     */
    override fun onImageRemoved() {
        val appContext = viewModel.appContext
        val uri = createImageUri(appContext)
        viewModel.cameraUri = uri
        viewModel.savedStateHandle.set("cameraUri", uri)
        viewModel.events.value = Event.ImageCaptured(viewModel.cameraUri)
    }

    override fun onImageAdded() {
        viewModel.events.value = Event.PhotosAdded(viewModel.photos)
    }

    override fun onBackPressed(): Boolean {
        viewModel.events.value = Event.PhotosSelected(viewModel.photos)
        return false
    }

    override fun onImageCleared() {
        viewModel.events.value = Event.Cancelled
    }

    /**
     * A null bitmap saves nothing. Otherwise the bitmap is stored as PHOTO whatever type was
     * passed, and PhotoSavedAction receives the save result.
     */
    override fun onImageLoaded(bitmap: Bitmap?, type: ImageType) {
        val single = bitmap?.let {
            viewModel.savePhoto.store.saveImage(it, ImageType.PHOTO)
        }
        if (single != null) {
            with(viewModel) {
                single.execute(onSuccess = PhotoSavedAction(viewModel))
            }
        }
    }

    /**
     * Saved state is checked before the arguments are applied, so a recreated fragment keeps
     * photos added or removed since it was first opened.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        // A missing argument gives an empty list, so the grid shows only its leading item.
        val photos = arguments?.getStringArrayList("Editor.PHOTOS_EXTRA") ?: emptyList()
        // Restored state keeps its own photo list
        if (!viewModel.savedStateHandle.contains("photos")) {
            val photoList = photos.toMutableList()
            viewModel.photos = photoList
            viewModel.savedStateHandle.set("photos", photoList)
        }
        // photosLiveData is seeded on every creation so that the observer attached in
        // onViewCreated renders the current list at once.
        viewModel.photos.let {
            viewModel.photosLiveData.value = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(viewModel.events, ::handleEvent)
        observe(viewModel.photosLiveData, ::handlePhotos)
        btnBack.setOnSafeClickListener(onClick = ConfirmClickHandler(this))
        // The column count is the screen width divided by the minimum tile size, with the
        // remainder spread across the tiles. For example, 1000 px over 120 gives 8 columns of 125
        // px each.
        val targetTileDp = resources.getDimension(R.dimen.photo_tile_min_size)
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels
        val columnCount = (screenWidth / targetTileDp).toInt()
        val widthC = screenWidth / columnCount
        rvPhotos.apply {
            layoutManager = GridLayoutManager(requireContext(), columnCount)
            // The same tile width goes to the adapter and to each click action, so every action
            // works with the size of the tiles on screen.
            photosAdapter.apply {
                tileSize = widthC
                onAddClick = AddPhotoClickAction(this@PhotosFragment, widthC)
                onDeleteClick = DeletePhotoAction(this@PhotosFragment, widthC)
                onPhotoClick = PhotoOpenAction(this@PhotosFragment, widthC)
            }.also {
                adapter = it
            }
        }
        setupImageEditorCallbacks(this)
        analytics.logEvent("photos_list_shown") {
            // Only doc types 1 and 2 add a parent_screen parameter. Any other value, including the
            // fallback when there are no arguments, logs the event without it.
            val docType = arguments?.getInt("Editor.DOC_TYPE_EXTRA") ?: -1
            val source = when (docType) {
                1 -> "invoice"
                2 -> "estimate"
                else -> null
            }
            if (source != null) {
                putString("parent_screen", source)
            }
        }
    }

    /**
     * Each event maps to exactly one outcome: a navigation with a Bundle, a launch of
     * pickImageLauncher, or a result sent back.
     */
    private fun handleEvent(event: Event) {
        when (event) {
            is Event.Flagged -> Bundle().apply {
                putBoolean("ImageEditor.RECENT_FILES_ENABLED_EXTRA", event.enabled)
            }.let {
                navigate(this, R.id.action_photosFragment_to_chooseImageBottomDialog, it)
            }
            is Event.Cancelled -> Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ).let { intent ->
                pickImageLauncher.launch(intent)
            }
            is Event.PhotosAdded -> Bundle().apply {
                putString("ImageEditor.FILE_TYPE_EXTRA", "ImageEditor.TYPE_PHOTO_EXTRA")
                putStringArray("Editor.PHOTOS_EXTRA", event.photos.toTypedArray())
            }.let {
                navigate(this, R.id.action_photosFragment_to_recentFilesFragment, it)
            }
            is Event.UriSelected -> Bundle().apply {
                putParcelable("Editor.URI_EXTRA", event.uri)
                putString("Editor.PLACE_EXTRA", "photos")
                putSerializable("Editor.IMAGE_TYPE", ImageType.PHOTO)
            }.let {
                navigate(this, R.id.action_photosFragment_to_photoEditFragment, it)
            }
            is Event.ImageCaptured -> Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, event.uri)
                .let { intent ->
                    pickImageLauncher.launch(intent)
                }
            is Event.PhotosSelected -> {
                sendResult(this, "Editor.PHOTOS_EXTRA", event.photos)
            }
        }
    }

    /**
     * Item type 1 is always first, followed by one type 2 item per photo. With photos [a, b], the
     * list submitted is [1, 2(a), 2(b)], and a null list submits only the type 1 item.
     */
    private fun handlePhotos(photos: List<String>?) {
        val adapter = rvPhotos.adapter as PhotosAdapter
        // Leading item without a photo, then one item per photo
        adapter.differ.submitList(listOf(PhotosAdapter.AdapterItem(1)) + (photos?.map {
            PhotosAdapter.AdapterItem(2, it)
        } ?: emptyList()), null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photos, container, false)
    }

    /**
     * A dark theme swaps the background colour of both the toolbar and the status bar. A light
     * theme changes only the toolbar elevation: none when alwaysOn, otherwise 4 dp.
     */
    override fun updateToolbarStyle(alwaysOn: Boolean) {
        if (ctx.isDarkTheme()) {
            val color = ctx.getThemeColor(if (alwaysOn) {
                R.attr.appColorBackground
            } else {
                R.attr.appColorSurface
            })
            setStatusBarColor(color)
            toolbar?.setBackgroundColor(color)
        } else {
            toolbar?.elevation = if (alwaysOn) {
                0f
            } else {
                4.dpToPx()
            }
        }
    }

    override fun delete() {}

    /**
     * The uuid is handed to the view model, which is responsible for updating the list that the
     * grid observes.
     */
    override fun onImageNamed(uuid: String) {
        viewModel.addPhoto(uuid)
    }

    /** The toolbar elevation in pixels for this many dp. */
    private fun Int.dpToPx(): Float = dpToPx(this)

    companion object {

        const val DEFAULT_INDEX = 0

    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose cancel or
     * settings.
     */
    fun showPermissionDeniedDialog() {
        MaterialAlertDialogBuilder(ctx, R.style.DiscardDialogTheme)
            .setMessage(R.string.text_allow_access_to_storage)
            .setCancelable(false)
            .setNegativeButton(R.string.text_cancel) { di, _ ->
                di.dismiss()
            }
            .setPositiveButton(R.string.text_settings) { di, _ ->
                openAppSettings()
                di.dismiss()
            }
            .show()
    }

}
