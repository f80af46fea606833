/*
 * Wires each of the nine rows of the more screen to its own click handler. Every handler gets this
 * binder and reaches the fragment's view model through it only when tapped.
 */
package app.more.menu

import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.main.more.MoreFragment
import databinding.FragmentMoreBinding

/**
 * The fragment is public so that each handler can look up the view model from it at click time.
 */
class MoreRowsBinder(val fragment: MoreFragment) : (FragmentMoreBinding) -> Unit {
    override fun invoke(binding: FragmentMoreBinding) {
        binding.btnItems.setOnSafeClickListenerWithDefaults(ItemsClick(this))
        binding.btnClients.setOnSafeClickListenerWithDefaults(ClientsClick(this))
        binding.btnSettings.setOnSafeClickListenerWithDefaults(SettingsClick(this))
        binding.btnRateUs.setOnSafeClickListenerWithDefaults(RateUsClick(this))
        binding.btnPaymentOptions.setOnSafeClickListenerWithDefaults(PaymentOptionsClick(this))
        binding.btnCompany.setOnSafeClickListenerWithDefaults(CompanyClick(this))
        binding.btnHelpCenter.setOnSafeClickListenerWithDefaults(HelpCenterClick(this))
        binding.btnTermsOfUse.setOnSafeClickListenerWithDefaults(TermsOfUseClick(this))
        binding.btnPrivacyPolicy.setOnSafeClickListenerWithDefaults(PrivacyPolicyClick(this))
    }
}
