package ui.payments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

object ActivityViewModelStores {
    // The string parameters describe the checked expressions in null-check messages.
    fun Fragment.getActivityViewModelStore(
        exceptionName: String,
        exceptionClass: String
    ): ViewModelStore {
        // The store belongs to the activity; throws when the fragment is not attached.
        return this.requireActivity().viewModelStore
    }
}
