package app.imagepicker

import android.net.Uri
import app.images.GetRecentLogos
import app.images.GetRecentPhotos
import app.rx.events.RxViewModel
import livedata.y_2

class RecentFilesViewModel(getRecentPhotos: GetRecentPhotos, getRecentLogos: GetRecentLogos) : RxViewModel() {

    private val recentPhotos = getRecentPhotos
    private val recentLogos = getRecentLogos

    /**
     * Created on first access, so every caller of recentFiles gets this one instance.
     */
    private val liveData: y_2<List<Triple<String, Uri, Boolean>>> by lazy { y_2() }

    fun recentFiles(): y_2<List<Triple<String, Uri, Boolean>>> = liveData

}
