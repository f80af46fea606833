/*
 * Passes a badge submenu to the repository's saveSubMenu on the IO dispatcher, and returns that
 * call's result to the suspended caller.
 */
package app.badges

import com.mivotor.invoices.data.entities.Badge
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.repository.BadgeRepository

class DeleteBadge(private val badgesRepository: BadgeRepository) {

  suspend fun execute(subMenu: Badge.SubMenu) = withContext(Dispatchers.IO) {
    badgesRepository.saveSubMenu(subMenu)
  }
}
