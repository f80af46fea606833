package app.client.dao

import com.mivotor.invoices.data.db.entities.BadgeEntity
import io.reactivex.Flowable

/** Reads and writes the `badges` table: the "new" markers shown on menu entries. */
abstract class BadgeDao {

    abstract fun getBadgeUpdates(): Flowable<List<BadgeEntity>>

    abstract fun getAll(): List<BadgeEntity>

    abstract fun insert(badge: BadgeEntity): Long

    abstract fun delete(badge: BadgeEntity)
}
