package app.imagepicker

import android.net.Uri
import app.images.ImagesRepositoryHolder
import app.images.LogoFilesProvider
import app.rx.events.RxViewModel
import androidx.lifecycle.MutableLiveData

class RecentFilesViewModel(getRecentPhotos: ImagesRepositoryHolder, getRecentLogos: LogoFilesProvider) : RxViewModel() {

    private val recentPhotos = getRecentPhotos
    private val recentLogos = getRecentLogos

    /**
     * Created on first access, so every caller of recentFiles gets this one instance.
     */
    private val liveData: MutableLiveData<List<Triple<String, Uri, Boolean>>> by lazy { MutableLiveData() }

    fun recentFiles(): MutableLiveData<List<Triple<String, Uri, Boolean>>> = liveData

}
