/*
 * Runnable that moves a transition animation to its final layout: it hides the placeholder after
 * 50ms, registers the overlay with ViewAnimationTracker so that finishing clears isAnimating and
 * calls onAnimationEnd unless the state was cancelled, then stretches the frame and image view to
 * fill their parent and applies the padding as the overlay's margins.
 */
package ui.animation

import android.view.View
import android.view.ViewGroup
import app.sync.ViewAnimationTracker

internal class DelayedViewUpdate(
    private val target: View?,
    private val state: TransitionImageAnimator,
    private val onAnimationEnd: () -> Unit,
    private val padding: IntArray
) : Runnable {
    override fun run() {
        target as ViewGroup?
        state.placeholder?.let { placeholder ->
            placeholder.postDelayed(
                {
                    placeholder.visibility = View.INVISIBLE
                },
                50
            )
        }

        ViewAnimationTracker.track(
            view = state.overlay(),
            onFinish = state.wrapFinish {
                if (state.isCancelled.not()) {
                    state.isAnimating = false
                    onAnimationEnd()
                }
            }
        )

        // Each layoutParams must be MarginLayoutParams or the cast throws; margins are reset to
        // zero before the size change.
        val frameLp = state.frame.layoutParams as ViewGroup.MarginLayoutParams
        frameLp.setMargins(0, 0, 0, 0)
        state.frame.layoutParams = frameLp.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        val imageViewLp = state.imageView.layoutParams as ViewGroup.MarginLayoutParams
        imageViewLp.setMargins(0, 0, 0, 0)
        state.imageView.layoutParams = imageViewLp.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        val moved = state.overlay()
        // padding is read as left, top, right, bottom and needs at least four entries.
        val left = padding[0]
        val top = padding[1]
        val right = padding[2]
        val bottom = padding[3]
        val marginLayoutParams = moved.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.setMargins(left, top, right, bottom)
        moved.layoutParams = marginLayoutParams
        state.frame.requestLayout()
    }
}
