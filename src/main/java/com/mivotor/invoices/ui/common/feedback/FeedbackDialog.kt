/*
 * Bottom dialog that collects free-text feedback and sends it. Each keystroke stores the field's
 * whole text in FeedbackViewModel.message; Submit joins that message with the current email and
 * the account into a Feedback and sends it through callSingle with FeedbackErrorHandler. "Not now"
 * posts SendClicked on the view model's events, and the observer set up first reacts to that event
 * by dismissing.
 */
package com.mivotor.invoices.ui.common.feedback

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.data.network.entities.Feedback
import com.mivotor.invoices.ui.base.BaseBottomDialog
import com.mivotor.invoices.ui.MainActivity as HostActivity
import livedata.observeLiveData
import app.main.MainViewModel
import app.feedback.*
import app.feedback.FeedbackEvent as Event
import app.rx.events.callSingle
import livedata.send
import saldo.invoice.app.R
import app.attrs2.addAdditionalInfo
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.showKeyboardOnView

class FeedbackDialog : BaseBottomDialog() {

    private lateinit var feedbackViewModel: FeedbackViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_dialog_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = viewModelFactory

        val hostActivity = requireActivity()
        // Only MainActivity hosts are accepted; any other activity throws at view creation.
        if (hostActivity !is HostActivity) {
            throw RuntimeException("Incorrect activity class: ${hostActivity.localClassName}")
        }
        // Scoped to the host activity, so it is the instance the activity's other screens share.
        val activityViewModel: MainViewModel = ViewModelProviders.of(hostActivity, factory)[MainViewModel::class.java]
        // Scoped to this dialog, so it lives as long as the dialog and is shared with its
        // listeners below.
        feedbackViewModel = ViewModelProviders.of(this, factory)[FeedbackViewModel::class.java]
        observeLiveData(feedbackViewModel.events) {
            if (it is Event.SendClicked) {
                // State-loss dismissal lets the event close the dialog even if it arrives after
                // state was saved.
                dismissAllowingStateLoss()
            }
        }

        view.findViewById<EditText>(R.id.etFeedback).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // A null sequence leaves the message unchanged; otherwise the full current text
            // replaces it, so message always matches the field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.toString()?.let {
                    feedbackViewModel.message = it
                }
            }
        })
        view.findViewById<MaterialButton>(R.id.btnSubmit).setOnSafeClickListenerWithDefaults {
            // The typed message is extended with the current email before being paired with the
            // account.
            val feedback = Feedback.buildFeedback(
                feedbackViewModel.message.addAdditionalInfo(feedbackViewModel.getCurrentEmailUseCase.execute()),
                feedbackViewModel.accountRepository.getAccount()
            )
            // Failures go to FeedbackErrorHandler, which is given the same view model.
            feedbackViewModel.callSingle(
                feedbackViewModel.feedbackService.sendFeedback(feedback),
                errorHandler = FeedbackErrorHandler(feedbackViewModel)
            )
        }
        view.findViewById<MaterialButton>(R.id.btnNotNow).setOnSafeClickListenerWithDefaults {
            // Dismissal goes through the events stream, so the observer above is what closes the
            // dialog.
            feedbackViewModel.events.send(Event.SendClicked)
        }
        view.findViewById<EditText>(R.id.etFeedback).showKeyboardOnView()
    }
}
