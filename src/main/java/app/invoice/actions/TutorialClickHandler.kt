package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class TutorialClickHandler(
    private val fragment: InvoiceFragment
) : (View) -> Unit {

    override fun invoke(v: View) {
        val viewModel = fragment.viewModel
        viewModel.updateIfPresent(
            invoice = viewModel.invoicePair.invoice,
            function = PaymentInstructionsClickHandler(viewModel)
        )
        // The tutorial check does not depend on updateIfPresent; step 5 or 7 starts whenever the
        // tutorial is on.
        if (viewModel.tutorial.isOn) viewModel.startTutorialStep5()
    }
}
