/*
 * Works out the milliseconds left until the fragment's endDay on the IO dispatcher, then starts a
 * one-second CountDownTimer. On each tick it writes hours, minutes and seconds as two digits each
 * into six text views, and on finish it sets all six to zero. The timer is saved on the fragment
 * after it starts. Each view lookup is cast as nullable and guarded with ?., so a missing view is
 * skipped.
 */
package app.paywall.countdown

import android.os.CountDownTimer
import android.widget.TextView
import com.mivotor.invoices.ui.paywall.xmas.ChristmasSecondPaywallFragment
import extensions.withDispatcher
import org.joda.time.LocalDateTime
import org.joda.time.Seconds
import kotlinx.coroutines.Dispatchers
import saldo.invoice.app.R

class CountdownLambda(private val fragment: ChristmasSecondPaywallFragment) : suspend (Any?) -> Unit {

    /**
     * secondsBetween counts whole seconds from the local now to endDay, so any part of a second is
     * dropped. If endDay has already passed, the value is zero or negative, and Android's
     * CountDownTimer then calls onFinish straight away in start().
     */
    override suspend fun invoke(scope: Any?) {
        //endTime milliseconds
        val endTime = withDispatcher(Dispatchers.IO) {
            (Seconds.secondsBetween(LocalDateTime(), fragment.endDay.value)
                .seconds * 1000L);//convert to milliseconds
        }
        // onTick fires every 1000 ms with the time remaining.
        val timer = object : CountDownTimer(endTime, 1000) {
            override fun onFinish() {
                //all at zero seconds

                (fragment.findCachedViewById(R.id.tvHour1) as TextView?)?.text = "0"
                (fragment.findCachedViewById(R.id.tvHour2) as TextView?)?.text = "0"

                (fragment.findCachedViewById(R.id.tvMinute1) as TextView?)?.text = "0"
                (fragment.findCachedViewById(R.id.tvMinute2) as TextView?)?.text = "0"

                (fragment.findCachedViewById(R.id.tvSecond1) as TextView?)?.text = "0"
                (fragment.findCachedViewById(R.id.tvSecond2) as TextView?)?.text = "0"
            }

            // For example, 3725000 ms becomes countdown 3725, then second 5, minute 2 and hour 1,
            // which shows as 01 02 05.
            override fun onTick(msIUntilFinished: Long) {
                //convert milliseconds into seconds
                val countdown = (msIUntilFinished / 1000)
                val second = countdown % 60;
                val minute = (countdown % 3600) / 60;
                val hour = countdown / 3600;

                //split each value into its digits
                val hour1 = hour.toString().toCharArray();
                val minute1 = minute.toString().toCharArray();
                val second1 = second.toString().toCharArray();

                // A one-digit hour gets a leading zero. An hour of 100 or more shows 99 instead of
                // its true value.
                when (hour1.size) {
                    1 -> {
                        (fragment.findCachedViewById(R.id.tvHour1) as TextView?)?.text = "0"

                        (fragment.findCachedViewById(R.id.tvHour2) as TextView?)?.text = hour1[0].toString()
                    }
                    2 -> {
                        (fragment.findCachedViewById(R.id.tvHour1) as TextView?)?.text = hour1[0].toString()

                        (fragment.findCachedViewById(R.id.tvHour2) as TextView?)?.text = hour1[1].toString()
                    }
                    else -> {
                        // more than two digits: show 99
                        (fragment.findCachedViewById(R.id.tvHour1) as TextView?)?.text = "9"

                        (fragment.findCachedViewById(R.id.tvHour2) as TextView?)?.text = "9"
                    }

                }


                // Minutes and seconds come from a modulo, so they are always below 60 and only
                // have one or two digits. That is why these whens need no else branch.
                when (minute1.size) {
                    1 -> {
                        (fragment.findCachedViewById(R.id.tvMinute1) as TextView?)?.text = "0"

                        (fragment.findCachedViewById(R.id.tvMinute2) as TextView?)?.text = minute1[0].toString()
                    }
                    2 -> {
                        (fragment.findCachedViewById(R.id.tvMinute1) as TextView?)?.text = minute1[0].toString()

                        (fragment.findCachedViewById(R.id.tvMinute2) as TextView?)?.text = minute1[1].toString()
                    }

                }

                when (second1.size) {
                    1 -> {
                        (fragment.findCachedViewById(R.id.tvSecond1) as TextView?)?.text = "0"

                        (fragment.findCachedViewById(R.id.tvSecond2) as TextView?)?.text = second1[0].toString()
                    }
                    2 -> {
                        (fragment.findCachedViewById(R.id.tvSecond1) as TextView?)?.text = second1[0].toString()

                        (fragment.findCachedViewById(R.id.tvSecond2) as TextView?)?.text = second1[1].toString()
                    }

                }
            }

        };
        timer.start()
        // The running timer is kept on the fragment so that code holding the fragment can reach it
        // later.
        fragment.countDownTimer = timer
    }

}
