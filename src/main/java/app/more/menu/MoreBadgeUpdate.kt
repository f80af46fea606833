/*
 * Shows or hides the badge icon on the payment options row from the given badges, and changes the
 * view only on the main thread.
 */
package app.more.menu

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.mivotor.invoices.data.entities.Badge
import com.mivotor.invoices.ui.main.more.MoreFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import saldo.invoice.app.R

class MoreBadgeUpdate(
    private val fragment: MoreFragment,
    private val badges: List<Badge>,
) {
    suspend operator fun invoke() {
        // An empty list, or one with no badge for that sub-menu, gives false, which hides the
        // badge.
        val hasPaymentOptions = badges.any { it.subMenu == Badge.SubMenu.PaymentOptions }
        // Show the badge on the payment options row only while such a badge exists
        withContext(Dispatchers.Main) {
            // This is skipped when the fragment's binding is null.
            fragment.binding?.btnPaymentOptions?.let { row ->
                val badge = row.findViewById<AppCompatImageView>(R.id.badge)
                badge.visibility = if (hasPaymentOptions) View.VISIBLE else View.GONE
            }
        }
    }
}
