/*
 * Shows a live hours:minutes:seconds countdown on the fragment until its endDay. Invoking it as a
 * suspend function runs observe. observe reads endDay and the current local time on
 * Dispatchers.IO, then builds an Android CountDownTimer that rewrites six single-digit TextViews
 * once a second. endDay is read only once per observe call, so a later change to it does not move
 * a running timer.
 */
package ui.paywall.countdown

import android.os.CountDownTimer
import android.widget.TextView

import com.mivotor.invoices.ui.paywall.black_friday_paywall.BlackFridayPaywallFragment
import app.ui.flow.CoroutineUtils
import org.joda.time.LocalDateTime
import org.joda.time.Seconds
import kotlinx.coroutines.Dispatchers
import saldo.invoice.app.R

// Counts down to the end of the offer and shows the remaining hours, minutes and seconds digit by digit.
class BlackFridayPaywallObserver(val timerFragment: BlackFridayPaywallFragment) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, and each call builds and starts a new timer.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = observe()

    /**
     * Works out the time left on Dispatchers.IO, then starts a one-second timer and stores it on the
     * fragment.
     */
    suspend fun observe() {
        // Time left until the offer's end day, in milliseconds
        val remainingTimeInMillis = CoroutineUtils.withContext(Dispatchers.IO) {
            // secondsBetween counts whole seconds and drops any fraction. Multiplying the Int by
            // 1000L makes the product a Long, so long offers do not overflow Int. If endDay has
            // passed, the value is zero or negative, and CountDownTimer then calls onFinish at
            // start without ticking.
            Seconds.secondsBetween(LocalDateTime(), timerFragment.endDay.value).seconds * 1000L
        }
        val countDownTimer = object : CountDownTimer(remainingTimeInMillis, 1000L) {
            // The last tick may come with time still left, so onFinish forces every digit to 0 to
            // end on 00:00:00.
            override fun onFinish() {
                val view = timerFragment.findCachedViewById(R.id.tvHour1) as TextView?
                if (view != null) view.setText("0")
                val view2 = timerFragment.findCachedViewById(R.id.tvHour2) as TextView?
                if (view2 != null) view2.setText("0")
                val view3 = timerFragment.findCachedViewById(R.id.tvMinute1) as TextView?
                if (view3 != null) view3.setText("0")
                val view4 = timerFragment.findCachedViewById(R.id.tvMinute2) as TextView?
                if (view4 != null) view4.setText("0")
                val view5 = timerFragment.findCachedViewById(R.id.tvSecond1) as TextView?
                if (view5 != null) view5.setText("0")
                val view6 = timerFragment.findCachedViewById(R.id.tvSecond2) as TextView?
                if (view6 != null) view6.setText("0")
            }

            override fun onTick(millisUntilFinished: Long) {
                val millisPerSecond = 1000
                // Example: 3,725,400 ms is 3725 s, so seconds are 3725 % 60 = 5, minutes are (3725
                // % 3600) / 60 = 2 and hours are 3725 / 3600 = 1. The display shows 01:02:05.
                // Integer division floors, so 999 ms shows as 00:00:00.
                val chars: CharArray = ((millisUntilFinished / millisPerSecond) % 60).toString().toCharArray()
                val chars2: CharArray = (((millisUntilFinished / millisPerSecond) % 3600) / 60).toString().toCharArray()
                val chars3: CharArray = ((millisUntilFinished / millisPerSecond) / 3600).toString().toCharArray()
                // Hours have no upper bound, so the digit count picks the layout. One digit gets a
                // leading 0, two digits fill both views, and three or more cap the display.
                when (chars3.length) {
                    1 -> {
                        val view = timerFragment.findCachedViewById(R.id.tvHour1) as TextView?
                        if (view != null) view.setText("0")
                        val view2 = timerFragment.findCachedViewById(R.id.tvHour2) as TextView?
                        if (view2 != null) view2.setText(chars3[0].toString())
                    }
                    2 -> {
                        val view3 = timerFragment.findCachedViewById(R.id.tvHour1) as TextView?
                        if (view3 != null) view3.setText(chars3[0].toString())
                        val view4 = timerFragment.findCachedViewById(R.id.tvHour2) as TextView?
                        if (view4 != null) view4.setText(chars3[1].toString())
                    }
                    else -> {
                        // More than 99 hours left: show "99"
                        val view5 = timerFragment.findCachedViewById(R.id.tvHour1) as TextView?
                        if (view5 != null) view5.setText("9")
                        val view6 = timerFragment.findCachedViewById(R.id.tvHour2) as TextView?
                        if (view6 != null) view6.setText("9")
                    }
                }
                // Minutes are a remainder of 3600 divided by 60, so they are always 0 to 59 and
                // only lengths 1 and 2 occur.
                when (chars2.length) {
                    1 -> {
                        val view7 = timerFragment.findCachedViewById(R.id.tvMinute1) as TextView?
                        if (view7 != null) view7.setText("0")
                        val view8 = timerFragment.findCachedViewById(R.id.tvMinute2) as TextView?
                        if (view8 != null) view8.setText(chars2[0].toString())
                    }
                    2 -> {
                        val view9 = timerFragment.findCachedViewById(R.id.tvMinute1) as TextView?
                        if (view9 != null) view9.setText(chars2[0].toString())
                        val view10 = timerFragment.findCachedViewById(R.id.tvMinute2) as TextView?
                        if (view10 != null) view10.setText(chars2[1].toString())
                    }
                }
                val length = chars.length
                // Seconds are a remainder of 60, so one digit is padded with a leading 0, and the
                // return skips the two-digit branch.
                if (length == 1) {
                    val view11 = timerFragment.findCachedViewById(R.id.tvSecond1) as TextView?
                    if (view11 != null) view11.setText("0")
                    val view12 = timerFragment.findCachedViewById(R.id.tvSecond2) as TextView?
                    if (view12 != null) view12.setText(chars[0].toString())
                    return
                }
                if (length != 2) {
                    return
                }
                val view13 = timerFragment.findCachedViewById(R.id.tvSecond1) as TextView?
                if (view13 != null) view13.setText(chars[0].toString())
                val view14 = timerFragment.findCachedViewById(R.id.tvSecond2) as TextView?
                if (view14 != null) view14.setText(chars[1].toString())
            }
        }
        // The started timer is stored on the fragment, replacing any reference held there before.
        countDownTimer.start()
        timerFragment.countDownTimer = countDownTimer
    }
}
