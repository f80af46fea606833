/*
 * Reports whether the stored account has Stripe set up; a null account counts as false.
 */
package app.bootstrap

import app.repository.AppSettings
import com.mivotor.invoices.data.entities.isStripeConfigured

class StripeConfiguredCheck(val accountRepository: AppSettings) {

    fun hasStripeAccount(): Boolean =
            accountRepository.account?.isStripeConfigured == true
}
