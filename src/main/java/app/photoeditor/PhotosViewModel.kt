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
