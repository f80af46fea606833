/*
 * Shows or hides the bottom-navigation badges for the invoices, estimates and more tabs based on a
 * list of Badge entries. The three flags are computed on the caller's dispatcher. The view changes
 * then run on the main dispatcher through the fragment's binding.
 */
package app.main

import com.mivotor.invoices.data.entities.Badge
import com.mivotor.invoices.ui.main.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import saldo.invoice.app.R

class BadgeUpdateJob(
    private val fragment: MainFragment,
    private val badges: List<Badge>
) {
    suspend fun update() {
        // Each flag is true if any entry targets that menu, so duplicate entries for the same tab
        // give the same result as one.
        val hasInvoice = badges.any { it.menu == Badge.Menu.Invoices }
        val hasEstimates = badges.any { it.menu == Badge.Menu.Estimates }
        val hasMore = badges.any { it.menu == Badge.Menu.More }
        // Views may only be changed on the main thread, so the badge updates switch to
        // Dispatchers.Main.
        withContext(Dispatchers.Main) {
            fragment.withBinding {
                if (hasInvoice) {
                    bottomNavigation.getOrCreateBadge(R.id.invoicesFragment)
                } else if (!hasInvoice) {
                    bottomNavigation.removeBadge(R.id.invoicesFragment)
                }
                if (hasEstimates) {
                    bottomNavigation.getOrCreateBadge(R.id.estimatesFragment)
                } else if (!hasEstimates) {
                    bottomNavigation.removeBadge(R.id.estimatesFragment)
                }
                if (hasMore) {
                    bottomNavigation.getOrCreateBadge(R.id.moreFragment)
                } else if (!hasMore) {
                    bottomNavigation.removeBadge(R.id.moreFragment)
                }
            }
        }
    }
}
