/*
 * Builds the first-invoice tutorial hint, aims its arrow at the floating menu's main button and
 * attaches it, hidden, to the binding's root view. The view is stored on the fragment last; that
 * reference is what the FAB and dismiss listeners use to hide it, and before this runs they find
 * null and skip hiding.
 */
package app.main

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.mivotor.invoices.ui.main.MainFragment
import com.mivotor.invoices.view.TutorialHintView
import databinding.MainBinding
import app.attrs2.margin
import app.ui.TutorialArrowPositioner
import app.ui.util.dpToPx
import app.ui.util.setOnSafeClickListenerWithDefaults
import saldo.invoice.app.R

class TutorialHintInitializer(val fragment: MainFragment) : (MainBinding) -> Unit {
    override fun invoke(binding: MainBinding) {
        val tutorialHint = TutorialHintView(fragment.requireContext())
        val text = fragment.getString(R.string.text_create_first_invoice)
        val anchor = binding.floatingActionMenu.mainButton
        tutorialHint.run {
            hintText.run {
                this.text = text
            }
            // Only the third margin argument is nonzero: 8 dp converted to pixels, then to Float.
            hintContainer.margin(0f, 0f, 8.dpToPx().toFloat(), 0f)
            arrow.setImageResource(R.drawable.ic_tutorial_arrow_right)
            arrow.run {
                // Gravity is applied only when the arrow already has FrameLayout params; other
                // layout params are left unchanged.
                if (layoutParams is FrameLayout.LayoutParams) {
                    (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL or Gravity.END
                }
            }
            // Posted before addView, so the positioner waits in the view's queue until the hint is
            // attached, then positions the arrow against the anchor.
            post(TutorialArrowPositioner(this, anchor))
            // Starts gone; nothing in this method makes it visible.
            visibility = View.GONE

            // Tapping anywhere on the hint dismisses it for good through the dismiss listener.
            setOnSafeClickListenerWithDefaults(listener = TutorialDismissClickListener(this@TutorialHintInitializer, binding))
            binding.rootView.addView(this)
            fragment.tutorialHintView = this
        }
    }
}
