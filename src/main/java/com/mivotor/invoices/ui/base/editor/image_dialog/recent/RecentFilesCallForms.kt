package com.mivotor.invoices.ui.base.editor.image_dialog.recent

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.di.AppInjector
import app.imagepicker.RecentFilesViewModel
import app.imagepicker.RecentPhotosAdapter
import app.images.ImagesRepositoryHolder
import app.images.LogoFilesProvider
import app.repository.ImageStore
import com.mivotor.invoices.ui.base.BaseFragment
import livedata.observeLiveData
import app.ui.util.isDarkTheme as isDark

/** The factory that builds this screen's view model. */
fun BaseFragment.getViewModelFactory() = viewModelFactory

/** The component of the hosting activity. */
fun BaseFragment.getComponent(): AppInjector = component

/** Observes [liveData] for as long as [owner]'s view lives. */
fun <T> observeLiveData(owner: LifecycleOwner, liveData: LiveData<T>, body: (T) -> Unit) = owner.observeLiveData(liveData, body)

/** The recent files the view model publishes. */
val RecentFilesViewModel.liveData get() = recentFiles()

/** The tile edge in pixels; new tiles take it. */
var RecentPhotosAdapter.tileSize: Int
    get() = size
    set(value) {
        size = value
    }

/** The differ holding the shown files. */
val RecentPhotosAdapter.differ get() = filesDiffer

/** The store recent photos are read from. */
val ImagesRepositoryHolder.storage get() = imagesRepository

/** The saved files of [type]. */
fun ImageStore.getFiles(type: ImageStore.ImageType) = getImageFiles(type)

/** The saved logo files. */
fun LogoFilesProvider.getLogos() = getLogoFiles()

/** The context the screen is themed with. */
fun BaseFragment.getBaseContext(): Context = ctx

val Context.isDarkTheme get() = isDark()

/** Closes the screen of [fragment]. */
fun BaseFragment.navigateBack(fragment: Fragment) = fragment.closeFragment()
