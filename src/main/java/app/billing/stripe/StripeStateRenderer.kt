/*
 * Applies one StripeState to the connected screen's binding. A Loaded state sets the status area,
 * and Configured and Unconfigured choose different icons, texts and visibilities. A Loading state
 * changes only the loading view.
 */
package app.billing.stripe

import android.view.View
import com.mivotor.invoices.data.entities.IntegrationState
import databinding.FragmentStripeConnectedBinding
import saldo.invoice.app.R

internal class StripeStateRenderer(private val state: StripeState) : Function1<FragmentStripeConnectedBinding, Unit> {

    override fun invoke(binding: FragmentStripeConnectedBinding) {
        when (state) {
            is StripeState.Loaded -> when (state.integrationState) {
                IntegrationState.Configured -> with(binding) {
                    vCards.visibility = View.VISIBLE
                    vPoweredByStripe.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.ic_check_round)
                    statusTitle.setText(R.string.text_stripe_account_is_connected)
                    statusMessage.setText(R.string.text_stripe_account_is_connected_explanation)
                    btnRefreshStripeState.visibility = View.GONE
                }
                // A null integration state is drawn the same as Unconfigured, so the refresh
                // button shows whenever the account is not known to be configured.
                IntegrationState.Unconfigured, null -> with(binding) {
                    btnRefreshStripeState.visibility = View.VISIBLE
                    // INVISIBLE keeps the cards' layout space, while the refresh button above uses
                    // GONE in the configured case.
                    vCards.visibility = View.INVISIBLE
                    vPoweredByStripe.visibility = View.INVISIBLE
                    statusIcon.setImageResource(R.drawable.ic_info)
                    statusTitle.setText(R.string.text_stripe_account_is_not_configured)
                    statusMessage.setText(R.string.text_stripe_account_is_not_configured_explanation)
                }
            }
            is StripeState.Loading -> with(binding) {
                // Only the loading view changes here, so the status views keep whatever the last
                // Loaded state set; a Loaded state does not hide this view.
                loadingView.visibility = if (state.loading) View.VISIBLE else View.GONE
            }
        }
    }
}
