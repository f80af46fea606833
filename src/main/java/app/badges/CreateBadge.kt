/*
 * Saves a new badge built from a menu and submenu, switching to the IO dispatcher so callers on
 * the main thread only suspend.
 */
package app.badges

import com.mivotor.invoices.data.entities.Badge
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.repository.BadgeRepository

class CreateBadge(private val badgesRepository: BadgeRepository) {

  suspend fun create(
    menu: Badge.Menu,
    subMenu: Badge.SubMenu
  ) = withContext(Dispatchers.IO) {
    badgesRepository.saveBadge(Badge(menu = menu, subMenu = subMenu))
  }
}
