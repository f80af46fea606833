package saldo.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.ui.util.dpToPx
import app.ui.util.setOnSafeClickListenerWithDefaults
import saldo.invoice.app.R
import ui.input.FloatingActionMenuFirstItemClickHandler
import ui.input.FloatingActionMenuIconUpdater
import ui.input.FloatingActionMenuSecondItemClickHandler
import ui.input.FloatingActionMenuToggleCallback
import ui.input.FloatingActionMenuToggleClickHandler

/**
 * The main screen's add button that opens into a menu. Each item is a label beside its button;
 * the main button ends the column. Presses are reported to [callback]: -1 when the menu opens,
 * 0 for the main button of the open menu, 1 and 2 for the first and second items.
 * [state] is 0 closed, 1 open, 2 collapsed (buttons hidden while the search is open).
 */
class FloatingActionMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var state = 0

    var callback: (Number) -> Unit = {}

    val mainButtonIconRes = R.drawable.ic_add
    val toggleIconRes = R.drawable.ic_check

    val firstLabel = label(R.string.text_new_estimate)
    val secondLabel = label(R.string.text_time_tracker)
    val thirdLabel = label(null)
    val mainLabel = label(R.string.text_new_invoice)

    val firstButton = button(R.drawable.ic_add)
    val secondButton = button(R.drawable.ic_add)
    val thirdButton = button(R.drawable.ic_add)
    val mainButton = button(mainButtonIconRes)

    /**
     * The button the open and close presses go to.
     */
    val toggleButton: FloatingActionButton get() = mainButton

    val firstItem = item(firstLabel, firstButton)
    val secondItem = item(secondLabel, secondButton)
    val thirdItem = item(thirdLabel, thirdButton)
    val fourthItem = item(mainLabel, mainButton)

    /**
     * Whether the third item is offered; it shows with the menu only then.
     */
    var hasSecondary = false

    /**
     * The menu's items and main label. The third item's row goes with them; what shows in it is
     * the secondary part, since the open (FloatingActionMenuToggleCallback) shows the row itself
     * every time.
     */
    val mainHider = Hider(firstItem, secondItem, thirdItem, mainLabel)
    val secondaryHider = Hider(thirdLabel, thirdButton)

    init {
        orientation = VERTICAL
        gravity = Gravity.END or Gravity.BOTTOM
        listOf(firstItem, secondItem, thirdItem, fourthItem).forEach { addView(it) }
        mainHider.hide()
        secondaryHider.hide()

        mainButton.setOnSafeClickListenerWithDefaults(listener = FloatingActionMenuToggleCallback(this))
        firstButton.setOnSafeClickListenerWithDefaults(listener = FloatingActionMenuFirstItemClickHandler(this))
        secondButton.setOnSafeClickListenerWithDefaults(listener = FloatingActionMenuSecondItemClickHandler(this))
        // Each item's words do what its button does; a tap elsewhere on the menu opens or closes it.
        mainLabel.setOnSafeClickListenerWithDefaults(listener = FloatingActionMenuToggleCallback(this))
        firstLabel.setOnSafeClickListenerWithDefaults(listener = FloatingActionMenuFirstItemClickHandler(this))
        secondLabel.setOnSafeClickListenerWithDefaults(listener = FloatingActionMenuSecondItemClickHandler(this))
        setOnSafeClickListenerWithDefaults(listener = FloatingActionMenuToggleClickHandler(this))
    }

    fun setOnButtonClickedListener(listener: (Number) -> Unit) {
        callback = listener
    }

    /**
     * Opens a closed menu and closes an open one, without reporting to the callback.
     */
    fun toggle() {
        if (state == 1) {
            close()
        } else {
            state = 1
            toggleButton.setImageResource(toggleIconRes)
            firstItem.animateItem(0.8f)
            secondItem.animateItem(1f)
            mainHider.show()
            if (hasSecondary) secondaryHider.show()
        }
    }

    /**
     * Hides the items and, once the main label has faded, puts the main icon back.
     */
    fun close() {
        state = 0
        fadeOut(firstItem) {}
        fadeOut(secondItem) {}
        fadeOut(thirdItem) {}
        fadeOut(mainLabel, FloatingActionMenuIconUpdater(this))
    }

    /**
     * Shows the buttons and item labels a collapse hid (the third only when offered), with the
     * menu closed; the open shows the items and main label.
     */
    fun restore() {
        state = 0
        firstButton.show()
        secondButton.show()
        if (hasSecondary) thirdButton.show()
        mainButton.show()
        firstLabel.visibility = View.VISIBLE
        secondLabel.visibility = View.VISIBLE
    }

    /**
     * Back to the closed menu at once, as a page change needs.
     */
    fun reset() {
        state = 0
        mainHider.hide()
        secondaryHider.hide()
        mainButton.setImageResource(mainButtonIconRes)
        mainButton.show()
    }

    /**
     * Fades [view] out to GONE, then runs [endAction].
     */
    fun fadeOut(view: View, endAction: () -> Unit) {
        view.animate().alpha(0f).setDuration(120).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
            endAction()
        }.start()
    }

    /**
     * Shows this item growing from nothing to [scale].
     */
    fun View.animateItem(scale: Float) {
        visibility = View.VISIBLE
        scaleX = 0f
        scaleY = 0f
        animate().scaleX(scale).scaleY(scale).setDuration(120).start()
    }

    /**
     * Shows or hides a group of the menu's views together.
     */
    class Hider(private vararg val views: View) {
        fun show() = views.forEach { it.visibility = View.VISIBLE }
        fun hide() = views.forEach { it.visibility = View.GONE }
    }

    private fun label(text: Int?): TextView = AppCompatTextView(context).apply {
        text?.let { setText(it) }
        setPadding(8.dpToPx(), 4.dpToPx(), 8.dpToPx(), 4.dpToPx())
    }

    private fun button(icon: Int): FloatingActionButton = FloatingActionButton(context).apply {
        setImageResource(icon)
    }

    private fun item(label: View, button: View): LinearLayout = LinearLayout(context).apply {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        addView(label)
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = 8.dpToPx()
            bottomMargin = 8.dpToPx()
        })
    }
}
