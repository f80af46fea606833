/*
 * A bottom sheet that inflates the Stripe description layout and makes links in its text tappable.
 */
package com.mivotor.invoices.ui.main.more.stripe

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import saldo.invoice.app.R

class StripeDescriptionFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The false flag leaves the view unattached, because the dialog fragment adds it itself.
        return inflater.inflate(R.layout.fragment_stripe_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView returns the view that onCreateView just built.
        val infoLbl2 = requireView().findViewById<TextView>(R.id.text)
        // Without this movement method, link spans in the text are drawn but do not respond to
        // taps.
        infoLbl2.movementMethod = LinkMovementMethod.getInstance()
    }
}
