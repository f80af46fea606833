/*
 * Bottom dialog that asks for a star rating and reacts to RateUsViewModel's state. The star, "Not
 * now", "Sure" and "No thanks" buttons each get a listener holding this dialog, which reaches the
 * view model through rateUsViewModelOf. The state observer then does the screen work: it opens the
 * feedback dialog, swaps the layout to the store prompt, or closes the dialog, opening the store
 * page first when the rating is accepted.
 */
package com.mivotor.invoices.ui.common.rate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BaseBottomDialog
import com.mivotor.invoices.ui.MainActivity as HostActivity
import livedata.observeLiveData
import app.main.MainViewModel
import app.rateus.*
import app.rateus.RateUsState as Event
import app.rating.RateAppAction
import saldo.invoice.app.R
import app.ui.util.setOnSafeClickListenerWithDefaults

class RateUsDialog : BaseBottomDialog() {

    private lateinit var rateUsViewModel: RateUsViewModel

    companion object {
        /** The dialog's view model, as its row listeners reach it. */
        fun rateUsViewModelOf(dialog: RateUsDialog) = dialog.rateUsViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = viewModelFactory

        val hostActivity = requireActivity()
        if (hostActivity !is HostActivity) {
            throw RuntimeException("Incorrect activity class: ${hostActivity.localClassName}")
        }
        val activityViewModel: MainViewModel = ViewModelProviders.of(hostActivity, factory)[MainViewModel::class.java]
        rateUsViewModel = ViewModelProviders.of(this, factory)[RateUsViewModel::class.java]
        observeLiveData(rateUsViewModel.state) {
            if (it is Event.RatingFeedbackState) {
                // RatingFeedbackState moves on to the feedback dialog.
                findNavController().navigate(R.id.action_rate_us_to_feedback)
            } else if (it is Event.RatingAcceptedState) {
                // The dialog leaves the back stack before the store is opened, so returning does
                // not show it again.
                findNavController().popBackStack()
                val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=saldo.invoice.app"))
                // No-history keeps the store page off the back stack; multiple-task with
                // new-document opens it as its own task.
                goToMarket.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                var rateAppOpened = false
                // resolveActivity yields null when no installed app handles the market scheme, and
                // the let is skipped when the fragment has no activity; both cases take the
                // fallback below.
                if (activity?.packageManager?.let { goToMarket.resolveActivity(it) } != null) {
                    startActivity(goToMarket)
                    rateAppOpened = true
                }
                if (!rateAppOpened) {
                    // Reached only when the store intent could not be started directly.
                    RateAppAction(fragment = this).invoke()
                }

            } else if (it is Event.RatingPositiveState) {
                // Positive state reuses the same layout: the title changes, the emoji row, divider
                // and "Not now" hide, and the rating buttons with "Sure" and "No thanks" appear.
                requireView().findViewById<TextView>(R.id.tvRateUsTitle).setText(R.string.text_rate_us_rating_play_store)
                requireView().findViewById<ConstraintLayout>(R.id.vEmoji).isVisible = false
                requireView().findViewById<View>(R.id.vDivider).isVisible = false
                requireView().findViewById<MaterialButton>(R.id.btnNotNow).isVisible = false
                requireView().findViewById<ConstraintLayout>(R.id.vRatingButtons).isVisible = true
            } else if (it is Event.RatingDeclinedState) {
                // Declining just closes the dialog.
                findNavController().popBackStack()
            }
        }
        // Each star row gets its own listener class built with this dialog; the chosen rating
        // reaches the view model through them.
        view.findViewById<TextView>(R.id.vRate1Star).setOnSafeClickListenerWithDefaults(RateStarOneClickListener(this))
        view.findViewById<TextView>(R.id.vRate2Star).setOnSafeClickListenerWithDefaults(RateStarTwoClickListener(this))
        view.findViewById<TextView>(R.id.vRate3Star).setOnSafeClickListenerWithDefaults(RateStarThreeClickListener(this))
        view.findViewById<TextView>(R.id.vRate4Star).setOnSafeClickListenerWithDefaults(RateStarFourClickListener(this))
        view.findViewById<TextView>(R.id.vRate5Star).setOnSafeClickListenerWithDefaults(RateStarFiveClickListener(this))
        // "Not now" is hidden once the positive state shows, so it is tappable only in the first
        // layout.
        view.findViewById<MaterialButton>(R.id.btnNotNow).setOnSafeClickListenerWithDefaults(RateUsLaterClickListener(this))
        // These two buttons sit inside vRatingButtons, so they become reachable only after the
        // positive state shows that row.
        view.findViewById<MaterialButton>(R.id.btnSure).setOnSafeClickListenerWithDefaults(RateUsShareAcceptedClickListener(this))
        view.findViewById<MaterialButton>(R.id.btnNoThanks).setOnSafeClickListenerWithDefaults(RateUsShareDeclinedClickListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_dialog_rate_us, container, false)
}
