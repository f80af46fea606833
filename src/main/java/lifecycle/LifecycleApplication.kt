package lifecycle

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * An Application that owns a ViewModelStore for the whole process, so components without a
 * screen (the messaging service) share view models with the screens.
 */
abstract class LifecycleApplication : Application(), ViewModelStoreOwner {
    private val store = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore = store
}
