/*
 * Handles a tap on the badge animation by passing a new AnimationClickBlock, built from the main
 * view model and null, to that view model's launchIo.
 */
package app.main

import android.view.View

class BadgeAnimClickListener(private val host: MainBindingInitializer) :
    (View) -> Unit {
    override fun invoke(view: View) {
        host.fragment.mainViewModel.run {
            launchIo(AnimationClickBlock(this, null))
        }
    }
}
