package app.main

import android.animation.ValueAnimator
import databinding.MainBinding

/**
 * Grows the bottom navigation back with the expanding add-menu, to the animated height in pixels.
 */
class FabExpandListener(private val binding: MainBinding) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        binding.bottomNavigation.layoutParams.height = animation.animatedValue as Int
        binding.bottomNavigation.requestLayout()
    }
}
