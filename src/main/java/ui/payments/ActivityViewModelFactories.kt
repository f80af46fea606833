package ui.payments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

object ActivityViewModelFactories {
    // The string parameter describes the checked expression in null-check messages.
    fun Fragment.getActivityViewModelFactory(
        exceptionName: String
    ): ViewModelProvider.Factory {
        // Uses the activity's default factory; throws when the fragment is not attached.
        return this.requireActivity().defaultViewModelProviderFactory
    }
}
