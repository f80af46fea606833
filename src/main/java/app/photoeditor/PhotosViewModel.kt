package app.photoeditor

import android.app.Application
import android.net.Uri
import app.base.AppViewModel
import app.di.AppInjector
import app.images.ImagesRepositoryHolder
import app.repository.ImageStore
import app.rx.events.SingleEventLiveData
import app.storage.Storage
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import android.content.Context
import io.reactivex.Single
import androidx.lifecycle.SavedStateHandle

class PhotosViewModel(
  application: Application,
  val savedStateHandle: SavedStateHandle
) : AppViewModel(application) {

  @JvmField
  @Inject
  var storage: Storage? = null

  @Inject
  lateinit var getRecentPhotos: ImagesRepositoryHolder

  /**
   * Read back from savedStateHandle under the key "photos"; a missing entry starts an empty list.
   */
  var photos: MutableList<String> = savedStateHandle.get<Any>("photos") as MutableList<String>? ?: mutableListOf()
  var cameraUri: Uri? = savedStateHandle.get<Any>("cameraUri") as Uri?

  val events by lazy { SingleEventLiveData<PhotoEditEvent>() }
  val photosLive by lazy { MutableLiveData<List<String>>() }

  /** The names the photos screen reads. */
  val photosLiveData get() = photosLive
  val appContext: Context get() = applicationContext

  /** Where captured and picked photos are saved; the recent-photos store when none was injected. */
  val savePhoto: Storage get() = storage ?: Storage(getRecentPhotos.imagesRepository)

  /** Saves on IO and hands the saved uuid, or the error, to [onSuccess] on the main thread. */
  fun <T> Single<T>.execute(onSuccess: (T?, Throwable?) -> Unit) = callSingle(this, onSuccess)

  @Suppress("UNCHECKED_CAST")
  private fun <T> callSingle(single: Single<T>, action: (T?, Throwable?) -> Unit) =
    (single as Single<Any?>).callSingle(action = { value, error -> action(value as T?, error) })

  override fun setAppComponent(component: AppInjector) {
    component.inject(this)
  }

  /**
   * Stores the list under "photos" before publishing it, so saved state and observers get the same
   * list, duplicates included.
   */
  fun addPhoto(uuid: String) {
    photos.add(uuid)
    savedStateHandle.set("photos", photos)
    photosLive.setValue(photos)
  }

  // Reports whether any recent photos are available
  fun loadRecentPhotos() {
    callSingle(getRecentPhotos.imagesRepository.getImageFiles(ImageStore.ImageType.PHOTO)) { it, _ ->
      events.setValue(PhotoEditEvent.Flagged(it?.isNotEmpty() == true))
    }
  }
}
