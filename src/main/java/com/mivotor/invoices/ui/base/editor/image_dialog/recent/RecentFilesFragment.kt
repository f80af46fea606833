/*
 * Lists recent photos or logos in a grid. onCreate injects dependencies, reads the file type
 * argument and starts one load through the view model's repositories. The load handler is given
 * the view model and the passed URI array. onViewCreated observes the view model's live data and
 * submits each emitted list to the adapter's differ. It also sizes the grid from the screen width
 * and sets the click handler to the computed tile size. Toolbar styling follows scroll state and
 * theme.
 */
package com.mivotor.invoices.ui.base.editor.image_dialog.recent

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.mivotor.invoices.ui.base.ScrolledFragment
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListener
import app.repository.ImageStore as FileStorage
import kotlinx.android.synthetic.main.fragment_recent_files.*
import livedata.observeLiveData
import app.imagepicker.CloseClickHandler
import app.imagepicker.FileTypeSelectHandler as ImageTypeSelectHandler
import app.imagepicker.RecentFilesViewModel
import app.imagepicker.RecentLogosLoadHandler
import app.imagepicker.RecentPhotosAdapter
import app.imagepicker.RecentPhotosLoadHandler
import saldo.invoice.app.R

class RecentFilesFragment : ScrolledFragment() {

    /**
     * Not assigned in this class; it must be set before onViewCreated, or reading it throws.
     */
    lateinit var recentPhotosAdapter: RecentPhotosAdapter

    private val viewModel: RecentFilesViewModel by viewModels { getViewModelFactory() }

    private var photosViewId = R.id.rvPhotos

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the view model is first used below, since the view model's factory
        // and the adapter come from the injected component.
        getComponent().inject(this)
        val fileTypeStringExtra = arguments?.getString("ImageEditor.FILE_TYPE_EXTRA")
        val logosUriExtra = arguments?.getStringArray("Editor.PHOTOS_EXTRA")
        with(viewModel) {
            // Any other file type value, or none, matches neither branch, so no load is started
            // here.
            when (fileTypeStringExtra) {
                "ImageEditor.TYPE_PHOTO_EXTRA" ->
                    fileRepository.storage.getFiles(FileStorage.ImageType.PHOTO)
                        .execute(onResult = RecentPhotosLoadHandler(this, logosUriExtra))
                "ImageEditor.TYPE_LOGO_EXTRA" ->
                    logoRepository.getLogos()
                        .execute(onResult = RecentLogosLoadHandler(this, logosUriExtra))
            }
        }
    }

    /**
     * The base class uses this id to find the scrolling list; here it is the photos RecyclerView.
     */
    override fun getRecyclerViewId(): Int {
        return photosViewId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData(this, viewModel.liveData) {
            // The null second argument means no commit callback is run after the diff is applied.
            recentPhotosAdapter.differ.submitList(it, null)
        }

        btnBack
            .setOnSafeClickListener(CloseClickHandler(this))

        // Fit as many tiles of at least the minimum size as the screen width allows
        val minItemWidth = resources.getDimension(R.dimen.photo_tile_min_size)
        // Integer maths example: a width of 1080 px and a minimum tile of 300 px give (1080 /
        // 300).toInt() = 3 columns, and 1080 / 3 = 360 px per tile.
        val (spanCount, size) = DisplayMetrics().run {
            requireActivity().windowManager.defaultDisplay.getMetrics(this)
            val displayWidth = widthPixels
            val columnCount = (displayWidth / minItemWidth).toInt()
            columnCount to displayWidth / columnCount
        }

        rvPhotos.layoutManager = GridLayoutManager(requireContext(), spanCount)
        rvPhotos.adapter = recentPhotosAdapter.apply {
            // The tile size is set before the adapter is attached, so the first bind already uses
            // it.
            tileSize = size
            onItemClick =
                ImageTypeSelectHandler(this@RecentFilesFragment, size)
        }
    }

    override fun onBackPressed(): Boolean {
        navigateBack(this)
        return false
    }

    override fun updateToolbarStyle(scrolled: Boolean) {
        // Dark theme: the background colour is used when scrolled and the surface colour when not,
        // and the same colour goes to both the status bar and the toolbar.
        if (getBaseContext().isDarkTheme) {
            val colorAttrRes = if (scrolled) {
                R.attr.appColorBackground
            } else {
                R.attr.appColorSurface
            }
            val color = getBaseContext().getThemeColor(colorAttrRes)
            setStatusBarColor(color)
            toolbar?.setBackgroundColor(
                color
            )
        } else {
            // Light theme: elevation is 4 dp at rest and 0 once scrolled; the colours are left
            // unchanged.
            toolbar?.elevation =
                if (scrolled) 0f else dpToPx(4)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_recent_files, container, false)
    }
}
