/*
 * Draws swipe-left-to-delete feedback under a RecyclerView row: a themed red strip grows behind
 * the row and a 25-frame icon animation steps forward as the swipe lengthens. onChildDraw runs on
 * each frame of the swipe, picks the frame from the swipe distance, and flips the shared swiping
 * flag when the distance crosses 75dp, posting an event to actions each time. The class is
 * abstract, and onSwiped here only resets the flag.
 */
package invoices.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.feedback.SwipeFeedback
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import saldo.invoice.app.R
import kotlin.math.abs

/**
 * Drag is disabled (0) and only a left swipe is allowed.
 */
abstract class SwipeToDeleteCallback(val context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

	val actions = SwipeFeedback(context)

	/** The call form the frame thresholds below use for [app.ui.util.dpToPx]. */
	private fun dpToPx(dp: Int): Int = dp.dpToPx()


	/**
	 * True while an active swipe is past 75dp, so onChildDraw posts one event per crossing instead
	 * of one per frame.
	 */
	var swiping = false

	/**
	 * All frames are loaded and tinted once at construction; any that fails to load is null and is
	 * simply not drawn.
	 */
	private val frame1 = context.loadTintedDrawable(R.drawable.ic_delete_frame_1)
	private val frame2 = context.loadTintedDrawable(R.drawable.ic_delete_frame_2)
	private val frame3 = context.loadTintedDrawable(R.drawable.ic_delete_frame_3)
	private val frame4 = context.loadTintedDrawable(R.drawable.ic_delete_frame_4)
	private val frame5 = context.loadTintedDrawable(R.drawable.ic_delete_frame_5)
	private val frame6 = context.loadTintedDrawable(R.drawable.ic_delete_frame_6)
	private val frame7 = context.loadTintedDrawable(R.drawable.ic_delete_frame_7)
	private val frame8 = context.loadTintedDrawable(R.drawable.ic_delete_frame_8)
	private val frame9 = context.loadTintedDrawable(R.drawable.ic_delete_frame_9)
	private val frame10 = context.loadTintedDrawable(R.drawable.ic_delete_frame_10)
	private val frame11 = context.loadTintedDrawable(R.drawable.ic_delete_frame_11)
	private val frame12 = context.loadTintedDrawable(R.drawable.ic_delete_frame_12)
	private val frame13 = context.loadTintedDrawable(R.drawable.ic_delete_frame_13)
	private val frame14 = context.loadTintedDrawable(R.drawable.ic_delete_frame_14)
	private val frame15 = context.loadTintedDrawable(R.drawable.ic_delete_frame_15)
	private val frame16 = context.loadTintedDrawable(R.drawable.ic_delete_frame_16)
	private val frame17 = context.loadTintedDrawable(R.drawable.ic_delete_frame_17)
	private val frame18 = context.loadTintedDrawable(R.drawable.ic_delete_frame_18)
	private val frame19 = context.loadTintedDrawable(R.drawable.ic_delete_frame_19)
	private val frame20 = context.loadTintedDrawable(R.drawable.ic_delete_frame_20)
	private val frame21 = context.loadTintedDrawable(R.drawable.ic_delete_frame_21)
	private val frame22 = context.loadTintedDrawable(R.drawable.ic_delete_frame_22)
	private val frame23 = context.loadTintedDrawable(R.drawable.ic_delete_frame_23)
	private val frame24 = context.loadTintedDrawable(R.drawable.ic_delete_frame_24)
	private val frame25 = context.loadTintedDrawable(R.drawable.ic_delete_frame_25)

	/**
	 * Every frame is placed in frame1's intrinsic size; if frame1 is null the icon box is 0 by 0.
	 */
	private val iconWidth = frame1?.intrinsicWidth ?: 0
	private val iconHeight = frame1?.intrinsicHeight ?: 0

	private val background = ColorDrawable()
	private val backgroundColor = context.getThemeColor(R.attr.appRedColor)
	/**
	 * CLEAR mode erases pixels, used when a swipe is cancelled.
	 */
	private val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

	override fun onMove(
		recyclerView: RecyclerView,
		viewHolder: RecyclerView.ViewHolder,
		target: RecyclerView.ViewHolder,
	): Boolean = false

	override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
		swiping = false
	}

	override fun onChildDraw(
		c: Canvas,
		recyclerView: RecyclerView,
		viewHolder: RecyclerView.ViewHolder,
		dX: Float,
		dY: Float,
		actionState: Int,
		isCurrentlyActive: Boolean,
	) {
		val itemView = viewHolder.itemView
		val itemHeight = itemView.bottom - itemView.top

		// A cancelled swipe has the row back at dX 0 with no finger down.
		val isCanceled = dX == 0f && isCurrentlyActive.not()

		if (isCanceled) {
			c.drawRect(
				itemView.right + dX,
				itemView.top.toFloat(),
				itemView.right.toFloat(),
				itemView.bottom.toFloat(),
				clearPaint
			)
			swiping = false
			// The base class still runs so it can position the row.
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
			return
		}

		// Draw the red background
		background.color = backgroundColor
		// dX is negative for a left swipe, so the strip spans from the row's moved right edge to
		// its original one.
		background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
		background.draw(c)

		// The icon is centred vertically and inset from the right by the same margin; a 72px row
		// with a 24px icon gives margin 24, so the icon spans right-48 to right-24.
		val icMargin = (itemHeight - iconHeight) / 2
		val iconTop = itemView.top + icMargin
		val iconRight = itemView.right - icMargin
		val iconLeft = iconRight - iconWidth
		val iconBottom = iconTop + iconHeight

		// Frames advance every 4dp from 52dp to 148dp; a 90dp swipe is above 88dp but not 92dp, so
		// frame10 is drawn, and anything at or below 52dp shows frame1.
		val icon = when {
			abs(dX) > dpToPx(136 + 12) -> frame25
			abs(dX) > dpToPx(136 + 8) -> frame24
			abs(dX) > dpToPx(136 + 4) -> frame23
			abs(dX) > dpToPx(136) -> frame22
			abs(dX) > dpToPx(132) -> frame21
			abs(dX) > dpToPx(128) -> frame20
			abs(dX) > dpToPx(124) -> frame19
			abs(dX) > dpToPx(120) -> frame18
			abs(dX) > dpToPx(116) -> frame17
			abs(dX) > dpToPx(112) -> frame16
			abs(dX) > dpToPx(108) -> frame15
			abs(dX) > dpToPx(104) -> frame14
			abs(dX) > dpToPx(100) -> frame13
			abs(dX) > dpToPx(96) -> frame12
			abs(dX) > dpToPx(92) -> frame11
			abs(dX) > dpToPx(88) -> frame10
			abs(dX) > dpToPx(84) -> frame9
			abs(dX) > dpToPx(80) -> frame8
			abs(dX) > dpToPx(76) -> frame7
			abs(dX) > dpToPx(72) -> frame6
			abs(dX) > dpToPx(68) -> frame5
			abs(dX) > dpToPx(64) -> frame4
			abs(dX) > dpToPx(60) -> frame3
			abs(dX) > dpToPx(56) -> frame2
			abs(dX) > dpToPx(52) -> frame1
			else -> frame1
		}

		icon?.setBounds(iconLeft, iconTop, iconRight, iconBottom)
		icon?.draw(c)

		// Crossings are tracked only while the finger is down; the flag flips and an event is
		// posted once going past 75dp and once coming back.
		if (isCurrentlyActive) {
			val pastThreshold = (abs(dX) > dpToPx(75))
			when {
				pastThreshold && !swiping -> {
					swiping = true
					actions.events.postValue(Unit)
				}

				!pastThreshold && swiping -> {
					swiping = false
					actions.events.postValue(Unit)
				}
			}
		}

		// Called last so the base class translates the row by dX over the background just drawn.
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
	}

	/**
	 * Returns null when the resource can't be loaded; otherwise tints it with the theme's
	 * appColorBackground color.
	 */
	private fun Context.loadTintedDrawable(@DrawableRes id: Int): Drawable? {
		val icon = when (val overlayIcon = ContextCompat.getDrawable(context, id)) {
			null -> null
			else -> {
				overlayIcon.setTint(context.getThemeColor(R.attr.appColorBackground))
				overlayIcon
			}
		}
		return icon
	}
}
