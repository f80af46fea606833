/*
 * Handles a tap on the main animation exactly as the badge listener does, launching an
 * AnimationClickBlock built from the main view model and null.
 */
package app.main

import android.view.View

class MainAnimClickListener(private val host: MainBindingInitializer) :
    (View) -> Unit {
    override fun invoke(view: View) {
        host.fragment.mainViewModel.run {
            launchIo(AnimationClickBlock(this, null))
        }
    }
}
