package app.imagepicker

import android.net.Uri
import app.images.ImagesRepositoryHolder
import app.images.LogoFilesProvider
import app.rx.events.RxViewModel
import io.reactivex.Single
import androidx.lifecycle.MutableLiveData

class RecentFilesViewModel(getRecentPhotos: ImagesRepositoryHolder, getRecentLogos: LogoFilesProvider) : RxViewModel() {

    private val recentPhotos = getRecentPhotos
    private val recentLogos = getRecentLogos

    /**
     * Created on first access, so every caller of recentFiles gets this one instance.
     */
    private val liveData: MutableLiveData<List<Triple<String, Uri, Boolean>>> by lazy { MutableLiveData() }

    /** The stores of recent photos and logos, as the screen loads from them. */
    val fileRepository get() = recentPhotos
    val logoRepository get() = recentLogos

    /** Loads on IO and hands the result, or the error, to [onResult] on the main thread. */
    @Suppress("UNCHECKED_CAST")
    fun <T> Single<T>.execute(onResult: (T?, Throwable?) -> Unit) =
        (this as Single<Any?>).call(action = { value, error -> onResult(value as T?, error) })

    fun recentFiles(): MutableLiveData<List<Triple<String, Uri, Boolean>>> = liveData

}
