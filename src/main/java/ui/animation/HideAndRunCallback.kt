/*
 * Finish callback: shows the placeholder again, posts onFinished through the image view, and
 * clears isAnimating.
 */
package ui.animation

import android.view.View

internal class HideAndRunCallback(
    private val owner: TransitionImageAnimator,
    private val onFinished: () -> Unit
) : () -> Unit {
    override fun invoke() {
        owner.placeholder?.visibility = View.VISIBLE
        owner.imageView.post(CallbackRunnable(onFinished))
        owner.isAnimating = false
    }
}
