package app.main

import android.animation.Animator
import android.view.View
import databinding.MainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import saldo.invoice.app.R

object StartChristmasAnimation : (MainBinding) -> Unit {
    override fun invoke(binding: MainBinding) {
        MainScope().launch(Dispatchers.IO) {
            // Waits 2500 ms (5 × 500) on IO before any view work. View changes then switch to
            // Main.
            delay(5 * 500L)
            withContext(Dispatchers.Main) {
                // If isAnimating() returns true, nothing is shown and no listener is added.
                if (binding.animMain.isAnimating) return@withContext
                // Registers the listener directly on the view's animator
                binding.animMain.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    // When the main animation ends, the badge replaces it and plays.
                    override fun onAnimationEnd(animator: Animator) {
                        binding.animBadge.visibility = View.VISIBLE
                        binding.animMain.visibility = View.GONE
                        binding.animBadge.setAnimation(R.raw.christmas_badge)
                        binding.animBadge.playAnimation()
                    }

                    override fun onAnimationCancel(animator: Animator) {}

                    override fun onAnimationRepeat(animator: Animator) {}

                })
                // The listener is added before playAnimation() runs. The badge stays hidden until the main
                // animation ends.
                binding.animBadge.visibility = View.GONE
                binding.animMain.setAnimation(R.raw.christmas_main)
                binding.animMain.visibility = View.VISIBLE
                binding.animMain.playAnimation()
            }
        }
    }
}
