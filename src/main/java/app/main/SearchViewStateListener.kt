/*
 * Keeps the main view model in step with the search view: while search is shown the flag is on and
 * the tutorial hidden, and closing turns the flag off, empties the message and shows the tutorial
 * again.
 */
package app.main

import databinding.MainBinding
import saldo.utils.view.simple_search_view.EmptySearchListener

class SearchViewStateListener(
    private val host: MainBindingInitializer,
    private val binding: MainBinding,
) : EmptySearchListener() {
    override fun onSearchViewShown() {
        host.fragment.mainViewModel.run {
            showFlag.setValue(true)
            setTutorialVisible(false)
        }
    }

    /**
     * Resetting message to an empty string matches what clearing the query does in the query
     * listener.
     */
    override fun onSearchViewClosed() {
        host.fragment.mainViewModel.run {
            showFlag.setValue(false)
            message.setValue("")
            setTutorialVisible(true)
        }
        // Toolbar elevation is forced to 0 on every close, whatever it was before.
        binding.mainToolbar.run {
            elevation = 0f
        }
    }
}
