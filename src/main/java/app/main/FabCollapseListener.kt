package app.main

import android.animation.ValueAnimator
import databinding.MainBinding

/**
 * Shrinks the bottom navigation with the collapsing add-menu, to the animated height in pixels.
 */
class FabCollapseListener(private val binding: MainBinding) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        binding.bottomNavigation.layoutParams.height = animation.animatedValue as Int
        binding.bottomNavigation.requestLayout()
    }
}
