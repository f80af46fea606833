/*
 * Badge storage: saves badges and submenus and exposes the badge list as a Flowable, which may
 * emit more than once.
 */
package app.repository;

import com.mivotor.invoices.data.entities.Badge;

import java.util.List;

import io.reactivex.Flowable;

public interface BadgeRepository {

    Flowable<List<Badge>> getBadges();

    void saveSubMenu(Badge.SubMenu subMenu);

    void saveBadge(Badge badge);
}
