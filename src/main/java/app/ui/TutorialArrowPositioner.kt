package app.ui

import android.view.View
import com.mivotor.invoices.view.TutorialHintView

/**
 * Places the tutorial hint beside [anchor] once both are laid out: its arrow, at the hint's end,
 * points at the anchor's middle.
 */
class TutorialArrowPositioner(
    private val hint: TutorialHintView,
    private val anchor: View,
) : Runnable {
    override fun run() {
        val parent = hint.parent as? View ?: return
        val anchorAt = IntArray(2).also(anchor::getLocationInWindow)
        val parentAt = IntArray(2).also(parent::getLocationInWindow)
        hint.x = (anchorAt[0] - parentAt[0] - hint.width).toFloat()
        hint.y = (anchorAt[1] - parentAt[1] + (anchor.height - hint.height) / 2).toFloat()
    }
}
