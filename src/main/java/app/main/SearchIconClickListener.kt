/*
 * When the top bar search button is tapped, opens the search view and then shows the keyboard on
 * its edit text.
 */
package app.main

import android.view.View
import databinding.MainBinding
import app.ui.util.showKeyboardOnView

class SearchIconClickListener(private val binding: MainBinding) :
    (View) -> Unit {
    override fun invoke(view: View) {
        binding.searchView.showSearch(true)
        binding.searchView.searchEditText.showKeyboardOnView()
    }
}
