package app.more.menu

import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.main.more.MoreFragment
import databinding.FragmentMoreBinding

/**
 * Wires each row of the More screen to its click handler; every handler gets this binder so it can
 * reach the fragment and its view model.
 */
class MoreRowsBinder(val fragment: MoreFragment) : (FragmentMoreBinding) -> Unit {
    override fun invoke(binding: FragmentMoreBinding) {
        binding.btnItems.setOnSafeClickListenerWithDefaults(listener = ItemsClick(this))
        binding.btnClients.setOnSafeClickListenerWithDefaults(listener = ClientsClick(this))
        binding.btnSettings.setOnSafeClickListenerWithDefaults(listener = SettingsClick(this))
        binding.btnRateUs.setOnSafeClickListenerWithDefaults(listener = RateUsClick(this))
        binding.btnPaymentOptions.setOnSafeClickListenerWithDefaults(listener = PaymentOptionsClick(this))
        binding.btnCompany.setOnSafeClickListenerWithDefaults(listener = CompanyClick(this))
        binding.btnHelpCenter.setOnSafeClickListenerWithDefaults(listener = HelpCenterClick(this))
        binding.btnTermsOfUse.setOnSafeClickListenerWithDefaults(listener = TermsOfUseClick(this))
        binding.btnPrivacyPolicy.setOnSafeClickListenerWithDefaults(listener = PrivacyPolicyClick(this))
    }
}
