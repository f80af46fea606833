/*
 * Bridges stored badge rows and the Badge model: rows keep menu and subMenu as enum constant
 * names, which are parsed back on read and written with name on save, while saveSubMenu deletes
 * rows by subMenu.
 */
package app.repository2

import app.repository.BadgeRepository
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.db.entities.BadgeEntity
import com.mivotor.invoices.data.entities.Badge
import io.reactivex.Flowable

class BadgeRepositoryImpl(database: Database) : BadgeRepository {
    private val badgeDao = database.badgeDao()

    override fun getBadges(): Flowable<List<Badge>> {
        return badgeDao.getBadgeUpdates().map { list ->
            list.map {
                // valueOf throws IllegalArgumentException if a stored name matches no enum
                // constant, while a null subMenu stays null.
                Badge(it.id, Badge.Menu.valueOf(it.menu), it.subMenu?.let { subMenu -> Badge.SubMenu.valueOf(subMenu) })
            }
        }
    }

    override fun saveBadge(badge: Badge) {
        val entities = badgeDao.getAll()
        val exists = entities.any {
            it.menu == badge.menu.name && (it.subMenu == badge.subMenu?.name)
        }
        if (!exists) {
            badgeDao.insert(BadgeEntity(menu = badge.menu.name, subMenu = badge.subMenu?.name))
        }
    }

    override fun saveSubMenu(subMenu: Badge.SubMenu) {
        badgeDao.getAll()
            .filter { it.subMenu == subMenu.name }
            .forEach { badgeDao.delete(it) }
    }
}
